package com.garsavan.ads.internal.adapter.levelplay

import com.garsavan.ads.internal.adapter.AdClickedEvent2
import com.garsavan.ads.internal.adapter.AdHiddenEvent2
import com.garsavan.ads.internal.adapter.AdShownEvent
import com.moloco.sdk.internal.publisher.m0
import com.unity3d.mediation.LevelPlayAdInfo

/** Emits a show event of an interstitial ad; [variant] selects the event type. */
class ShowFlowEmitter(
    private val variant: Int,
    private val ad: LevelPlayInterstitialAd,
    private val info: LevelPlayAdInfo,
) {
    /**
     * Variant 0 emits a click and 1 emits a hidden event. Any other value emits a shown event.
     */
    suspend fun run() {
        when (variant) {
            // Ids and format are read from the ad at emit time, not when the emitter was built.
            0 -> ad.showFlow.emit(AdClickedEvent2(m0.m(info, ad._requestId, ad._adLoadId, ad.getAdFormat(), ad.getOverrideBidFloor())))
            1 -> ad.showFlow.emit(AdHiddenEvent2(m0.m(info, ad._requestId, ad._adLoadId, ad.getAdFormat(), ad.getOverrideBidFloor())))
            else -> ad.showFlow.emit(AdShownEvent(m0.m(info, ad._requestId, ad._adLoadId, ad.getAdFormat(), ad.getOverrideBidFloor())))
        }
    }
}
