/*
 * Receives either the loaded ad or the error of a load.
 */
package com.garsavan.ads

/**
 * Result of an ad load, delivered on the main thread.
 */
interface GarsavanAdsLoadCallback {
    fun onAdLoadSuccess(ad: GarsavanAd)

    fun onAdLoadFailed(error: GarsavanAdError)
}
