/*
 * Adds click and revenue events to the load callback for banner and MREC views.
 */
package com.garsavan.ads

/**
 * Events of a [GarsavanAdView]: each load result, clicks and paid revenue.
 */
interface GarsavanAdsAdViewCallback : GarsavanAdsLoadCallback {
    fun onAdClicked(ad: GarsavanAd)

    fun onAdRevenuePaid(ad: GarsavanAd)
}
