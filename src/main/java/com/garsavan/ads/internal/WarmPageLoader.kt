/*
 * Wraps three calls on the manager. refreshSettings lets a refresh failure propagate to its
 * caller, while refreshCache and preloadInterstitial catch any Exception and only log it: at debug
 * level for the cache and as a warning for the preload.
 */
package com.garsavan.ads.internal

import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.util.GarsavanLogger

internal class WarmPageLoader(private val manager: GarsavanAdsImpl) {

    suspend fun refreshSettings() {
        (manager.settings as ConfigRepository).refresh()
    }

    suspend fun preloadInterstitial() {
        try {
            manager.interstitialPool.loadAd(null)
        } catch (e: Exception) {
            GarsavanLogger.logWarning("GarsavanAds", "swapRvInter interstitial preload failed: ${e.message}")
        }
    }

    suspend fun refreshCache() {
        try {
            (manager.settings as ConfigRepository).refresh()
        } catch (e: Exception) {
            GarsavanLogger.debug("GarsavanAds", "Cache refresh error: ${e.message}")
        }
    }
}
