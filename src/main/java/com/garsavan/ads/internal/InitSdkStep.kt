/*
 * Initializes the mediation adapter for a user. When the initial state carries both mediation
 * settings and registered ad units, it first adds the non-fallback ad unit ids of all five formats
 * to the fullscreen adapter's store. They go to the auto-retry list or the back-to-back-disabled
 * list when the matching settings flag is off. After a successful initialization it launches a
 * settings refresh on the manager's scope without waiting for it. On failure it logs the error and
 * returns without refreshing.
 */
package com.garsavan.ads.internal

import com.garsavan.ads.internal.adapter.FullscreenAdapter
import com.garsavan.internal.repository.InitResult
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.launch

internal class InitSdkStep(
    private val initState: Any,
    private val manager: GarsavanAdsImpl,
    private val userId: String,
) {

    suspend fun run() {
        // initState is typed Any, so any value other than an InitResult skips the ad-unit step and
        // goes straight to adapter initialization.
        if (initState is InitResult) {
            val settings = initState.mediationSettings
            val registered = initState.adUnitsRegistered
            if (settings != null && registered != null) {
                val fullscreenAdapter = manager.fullscreenAdapter as FullscreenAdapter
                val adUnintsIds = listOf(
                    registered.interstitial,
                    registered.rewarded,
                    registered.banner,
                    registered.mrec,
                    registered.appOpen,
                ).flatten()
                    .filter { !it.isFallback }
                    .map { it.adUnitId }
                if (adUnintsIds.isNotEmpty()) {
                    if (!settings.autoRetryHighCpm) {
                        GarsavanLogger.logInfo("FullscreenAdapter", "Disabling auto-retry for ${adUnintsIds.size} high CPM ad units")
                        val storage = fullscreenAdapter.adStore
                        // The new ids are deduplicated among themselves and placed before the
                        // stored list, whose entries are all kept, so [a, a] added to [b] gives
                        // [a, b].
                        storage.autoRetryUnitIds = adUnintsIds.distinct() + storage.autoRetryUnitIds
                    }
                    if (!settings.backToBackHighCpm) {
                        GarsavanLogger.logInfo("FullscreenAdapter", "Disabling back-to-back for ${adUnintsIds.size} high CPM ad units")
                        val storage = fullscreenAdapter.adStore
                        storage.b2bDisabledUnitIds = adUnintsIds.distinct() + storage.b2bDisabledUnitIds
                    }
                }
            }
        }
        val key = manager.mediationInfo.key
        val result = manager.initAdapter.initialize(key, userId)
        result.exceptionOrNull()?.let { error ->
            val mediationType = manager.mediationInfo.mediationType
            GarsavanLogger.logError("GarsavanAds", "$mediationType SDK initialization failed: ${error.message}")
            return
        }

        val loader = WarmPageLoader(manager)
        manager.scope.launch {
            loader.refreshSettings()
        }
    }
}
