/*
 * Declares the publisher ads API. Interstitials and rewarded ads each go through load, a ready
 * check and show per ad unit id, while banners and MRECs come as views. The companion holds the
 * process-wide settings: the privacy settings, taken from the dependency container's lazy value by
 * a cast, and the revenue callback delivery mode.
 */
package com.garsavan.ads

import android.app.Activity
import com.garsavan.ads.mediation.GarsavanApplovinFunctions
import com.garsavan.internal.di.DependencyContainer

/**
 * Ads API, reached through `GarsavanSdk.ads`. Holdout users load and show the given ad unit; for
 * trial users the ad unit id is ignored and the SDK picks among its own loaded ads.
 */
interface GarsavanAds {
    /**
     * AppLovin MAX utilities; each call does nothing and returns a default when MAX is not the
     * mediation.
     */
    val max: GarsavanApplovinFunctions

    fun loadInterstitial(adUnitId: String, callback: GarsavanAdsLoadCallback)

    fun loadInterstitial(adUnitId: String, adConfig: GarsavanAdConfig?, callback: GarsavanAdsLoadCallback)

    fun isInterstitialReady(adUnitId: String): Boolean

    fun showInterstitial(
        activity: Activity,
        adUnitId: String,
        placement: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback,
    )

    fun loadRewarded(adUnitId: String, callback: GarsavanAdsLoadCallback)

    fun loadRewarded(adUnitId: String, adConfig: GarsavanAdConfig?, callback: GarsavanAdsLoadCallback)

    fun isRewardedReady(adUnitId: String): Boolean

    fun showRewarded(
        activity: Activity,
        adUnitId: String,
        placement: String?,
        customData: String?,
        callback: GarsavanAdsShowCallback,
    )

    fun createBannerAdView(adUnitId: String): GarsavanAdView

    fun createMrecAdView(adUnitId: String): GarsavanAdView

    fun setInterstitialExtraParameter(adUnitId: String, key: String, value: String?)

    fun setInterstitialLocalExtraParameter(adUnitId: String, key: String, value: Any?)

    fun setRewardedAdExtraParameter(adUnitId: String, key: String, value: String?)

    fun setRewardedAdLocalExtraParameter(adUnitId: String, key: String, value: Any?)

    fun setInterstitialExpiredAdReloadedCallback(callback: GarsavanAdsExpirationCallback?)

    fun setRewardedExpiredAdReloadedCallback(callback: GarsavanAdsExpirationCallback?)

    /**
     * Reachable without an SDK instance; the example sets both privacy flags this way before it
     * calls initialize.
     */
    companion object {
        /**
         * One instance for the process: the container's, whose snapshot is carried on ad events.
         * Both consent flags start false.
         */
        val privacySettings: GarsavanPrivacySettings
            get() = DependencyContainer.privacySettingsLazy.value as GarsavanPrivacySettings

        /**
         * Read for each revenue event, so a change applies from the next one.
         */
        @Volatile
        var revenueCallbackDelivery: CallbackDelivery = CallbackDelivery.MAIN_THREAD
            // Writes go only through setRevenueCallbackDelivery. @Volatile makes a write from any
            // thread visible to the thread that reads the value for the next revenue event.
            private set

        // Exposed as a static method, so Java callers can write
        // GarsavanAds.setRevenueCallbackDelivery without going through Companion.
        @JvmStatic
        fun setRevenueCallbackDelivery(delivery: CallbackDelivery) {
            revenueCallbackDelivery = delivery
        }
    }
}
