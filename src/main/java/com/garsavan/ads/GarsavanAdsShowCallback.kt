/*
 * Covers a fullscreen ad after show is called. The example treats both onAdHidden and
 * onAdShowFailed as the end of a show and starts its next step from either one.
 */
package com.garsavan.ads

/**
 * Events of one fullscreen show. onAdRevenuePaid follows [GarsavanAds.revenueCallbackDelivery];
 * the others arrive on the main thread.
 */
interface GarsavanAdsShowCallback {
    fun onAdShowSuccess(ad: GarsavanAd)

    fun onAdShowFailed(ad: GarsavanAd, error: GarsavanAdError)

    fun onAdClicked(ad: GarsavanAd)

    fun onAdHidden(ad: GarsavanAd)

    fun onAdRewarded(ad: GarsavanAd)

    fun onAdRevenuePaid(ad: GarsavanAd)
}
