/*
 * Callback contract for Unity; each call carries the creative id together with the ad that
 * produced it.
 */
package com.garsavan.unity_bridge

import com.garsavan.ads.GarsavanAd

/**
 * Implemented on Unity's side; [UnityBridge.setAdReviewCreativeIdListener] relays each creative id
 * that MAX's Ad Review generates to it.
 */
interface UnityAdReviewListener {
    fun onCreativeIdGenerated(creativeId: String, ad: GarsavanAd)
}
