package com.garsavan.ads.internal.adapter

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.model.AdUnit
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.repository.RepositoryMarker
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.CoroutineScope

/**
 * Adapter for fullscreen (interstitial and rewarded) ads.
 */
internal class FullscreenAdapter(
    @JvmField val scope: CoroutineScope,
    @JvmField val repository: RepositoryMarker,
    @JvmField val adStore: AdInstanceManager,
    val adLoadingHandler: ContinuousLoader,
) : AdAdapter {

    override fun isAdReady(format: GarsavanAdFormatType, adUnitId: String?): Boolean {
        return when (format) {
            GarsavanAdFormatType.INTER -> {
                val ads = adStore.interstitialAds
                // A null id means any unit of this format counts.
                if (adUnitId == null) {
                    ads.values.any { it.isReady }
                } else {
                    ads[adUnitId]?.takeIf { it.isReady } != null
                }
            }

            GarsavanAdFormatType.REWARD -> {
                val rewardedAds = adStore.rewardedAds
                if (adUnitId == null) {
                    // A ready rewarded ad always wins. The strategy and interstitials are
                    // consulted only when none is ready.
                    val rewardedAny = rewardedAds.values.any { it.isReady }
                    if (rewardedAny) return true

                    // This cast throws if the repository is not a ConfigRepository, so asking
                    // whether any rewarded ad is ready needs that repository. A null strategy
                    // turns the interstitial fallback off.
                    val strategy = (repository as ConfigRepository).adStrategy
                    // Fall back to a ready interstitial when the strategy enables it for rewarded ads
                    val useInterFallback = strategy != null &&
                        strategy.forFormat(GarsavanAdFormatType.REWARD).swapRvInter &&
                        adStore.interstitialAds.values.any { it.isReady }
                    useInterFallback
                } else {
                    // With a specific unit id there is no interstitial fallback. An unknown id or
                    // an ad that is not ready gives false.
                    rewardedAds[adUnitId]?.takeIf { it.isReady } != null
                }
            }

            // Asking about non-fullscreen formats throws an IllegalStateException instead of
            // returning false.
            GarsavanAdFormatType.BANNER,
            GarsavanAdFormatType.MREC,
            -> error("${format.name} ads are not supported as fullscreen ads")
        }
    }

    /**
     * Load an unloaded holdout AdUnit and return the ready ad or the load failure.
     */
    override suspend fun loadHoldout(
        format: GarsavanAdFormatType,
        adUnit: AdUnit,
        requestId: String,
        onResult: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
    ): Result<FullscreenAd> {
        val list = listOf(adUnit)
        // A null result from loadAds means no holder could be made, so the load fails with the
        // generic error.
        val ads = adStore.loadAds(list, format, format, "holdout")
            ?: return Result.failure(NoAdHolder.NO_AD_EXCEPTION)
        val ad = ads.first()
        // An ad that is already ready is returned as is, without starting another load.
        if (ad.isReady) {
            GarsavanLogger.logInfo("FullscreenAdapter", "Holdout ad already ready: ${ad.adUnitId}")
            return Result.success(ad)
        } else {
            GarsavanLogger.logInfo("FullscreenAdapter", "Starting holdout load for: ${ad.adUnitId}")
            val key = adStore.identifierService.getIdentifier()
            val loaded = adStore.loadAndNotify(
                format, format, ad, true, key, requestId, onResult,
            )
            if (loaded != null) {
                return Result.success(loaded)
            }
            // A null from loadAndNotify means the load failed. The ad's recorded loadError is preferred,
            // with the generic no-holder error when none was recorded.
            val error = ad.loadError
            return if (error != null) {
                Result.failure(AdLoadException(error))
            } else {
                Result.failure(NoAdHolder.NO_AD_EXCEPTION)
            }
        }
    }


    /**
     * set Extra parameter for [FullscreenAd]
     * @param key the key of the extra parameter
     * @param value the value of the extra parameter
     */
    override fun putExtraParameter(
        format: GarsavanAdFormatType,
        adUnitId: String,
        key: String,
        value: String?
    ) {
        // find the ad with the given parameters or buffer the operation to be executed later
        val ad = adStore.findOrBufferAd(
            format, adUnitId, "setExtraParameter",
        ) { it.params[key] = value }
        // if the ad was found, set the extra parameter directly on it
        ad?.setExtraParameter(key, value)
    }

    /**
     * set local Extra parameter for [FullscreenAd]
     * @param key the key of the extra parameter
     * @param value the value of the extra parameter
     */
    override fun putLocalExtraParameter(
        format: GarsavanAdFormatType,
        adUnitId: String,
        key: String,
        value: Any?
    ) {
        // find the ad with the given parameters or buffer the operation to be executed later
        val ad = adStore.findOrBufferAd(
            format, adUnitId, "setLocalExtraParameter",
        ) { it.local[key] = value }
        // if the ad was found, set the extra parameter directly on it
        ad?.setLocalExtraParameter(key, value)
    }
}
