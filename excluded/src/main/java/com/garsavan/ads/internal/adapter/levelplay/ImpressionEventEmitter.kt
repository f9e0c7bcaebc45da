package com.garsavan.ads.internal.adapter.levelplay

import com.garsavan.ads.internal.adapter.AdClickedEvent2
import com.garsavan.ads.internal.adapter.AdHiddenEvent2
import com.garsavan.ads.internal.adapter.AdRewardEvent
import com.garsavan.ads.internal.adapter.AdShownEvent
import com.moloco.sdk.internal.publisher.m0
import com.unity3d.mediation.LevelPlayAdInfo

class ImpressionEventEmitter(
    private val variant: Int,
    private val rewardedAd: LevelPlayRewardedAd,
    private val adInfo: LevelPlayAdInfo,
) {
    /**
     * Impression data is built on each call from the ad's current request ID, load ID, format and
     * bid floor, not captured at construction.
     */
    suspend fun emit() {
        val impressionData = m0.m(
            adInfo,
            rewardedAd._requestId,
            rewardedAd._adLoadId,
            rewardedAd.adFormat,
            rewardedAd.overrideBidFloor,
        )
        // The variant selects which show event is pushed to the flow.
        val event = when (variant) {
            0 -> AdClickedEvent2(impressionData)
            // Any variant other than 0, 1 or 2, including negatives, falls through to
            // AdRewardEvent.
            1 -> AdHiddenEvent2(impressionData)
            2 -> AdShownEvent(impressionData)
            else -> AdRewardEvent(impressionData)
        }
        rewardedAd.showFlow.emit(event)
    }
}
