/*
 * Gives the publisher both the expired ad and its replacement in one call.
 */
package com.garsavan.ads

/**
 * Called when the mediation SDK replaces an expired fullscreen ad with a reloaded one (MAX only).
 */
interface GarsavanAdsExpirationCallback {
    fun onExpiredAdReloaded(expiredAd: GarsavanAd, reloadedAd: GarsavanAd)
}
