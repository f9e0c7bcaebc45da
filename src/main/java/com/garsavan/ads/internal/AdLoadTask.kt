package com.garsavan.ads.internal

import android.os.Handler
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdsLoadCallback
import com.garsavan.ads.GarsavanAdsShowCallback
import com.garsavan.ads.internal.adapter.Failed
import com.garsavan.ads.internal.adapter.Hidden
import com.garsavan.ads.internal.adapter.NoFill
import com.garsavan.ads.internal.adapter.ShowSession
import com.garsavan.ads.internal.adapter.Success
import com.garsavan.ads.internal.service.AdLoadingService
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch

internal class AdLoadTask(
    private val manager: GarsavanAdsImpl,
    private val formatType: GarsavanAdFormatType,
    private val holdout: Boolean,
    private val handler: Handler,
) {

    /**
     * The callback is always invoked through handler, either with the load result or with an
     * exception thrown in this method. overrideBidFloor, from the caller's GarsavanAdConfig, applies
     * to holdout loads of the caller's ad unit.
     */
    suspend fun loadAd(
        pool: AdLoadingService,
        request: String,
        kind: Int,
        callback: GarsavanAdsLoadCallback,
        overrideBidFloor: Double?,
    ) {
        try {
            // Runs concurrently and catches its own errors, so it neither delays nor fails the
            // load.
            manager.scope.launch {
                WarmPageLoader(manager).refreshCache()
            }
            val message = if (holdout) "holdout with adUnitId=$request" else "trial user"
            GarsavanLogger.debug("GarsavanAds", "Starting $formatType load for $message")
            val result = if (holdout) {
                val settings = manager.settings as ConfigRepository
                // The strategy's request ID takes precedence; the stored fallback ID is used only
                // when no strategy is set.
                val requestId = settings.adStrategy?.requestId ?: settings.fallbackRequestId
                pool.requestAd(request, requestId, overrideBidFloor)
            } else {
                pool.loadAd(request)
            }
            when (result) {
                is Success -> {
                    GarsavanLogger.logInfo("GarsavanAds", "$formatType load succeeded: ${result.garsavanAd}")
                }
                is NoFill -> {
                    val failureMessage = result.error.message
                    GarsavanLogger.logWarning("GarsavanAds", "$formatType load failed: $failureMessage")
                }
            }
            GarsavanAdsImpl.postLoadResult(manager, result, handler, callback)
        } catch (e: Exception) {
            GarsavanLogger.logError("GarsavanAds", "Unexpected error loading $formatType: ${e.message}", e)
            handler.post(AdLoadErrorNotifier(callback, e, kind))
        }
    }

    suspend fun showAd(
        session: ShowSession,
        callback: GarsavanAdsShowCallback,
    ) {
        manager.scope.launch {
            WarmPageLoader(manager).refreshCache()
        }
        // collect suspends until the event flow completes, so showAd returns only after the
        // session's events end.
        // The events of a show end with its Hidden or Failed event.
        session.events.transformWhile { emit(it); it !is Hidden && it !is Failed }
            .collect(AdEventCollector(handler, manager, callback, formatType, holdout, session.servedAd))
    }
}
