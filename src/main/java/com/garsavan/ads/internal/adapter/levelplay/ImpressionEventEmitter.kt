package com.garsavan.ads.internal.adapter.levelplay

import com.garsavan.ads.internal.adapter.Clicked
import com.garsavan.ads.internal.adapter.Hidden
import com.garsavan.ads.internal.adapter.Reward
import com.garsavan.ads.internal.adapter.Shown
import com.unity3d.mediation.LevelPlayAdInfo
import kotlinx.coroutines.CoroutineScope

internal class ImpressionEventEmitter(
    private val variant: Int,
    private val rewardedAd: LevelPlayRewardedAd,
    private val adInfo: LevelPlayAdInfo,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The body does not use the passed scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // A suspend function object that builds an internal impression record from the LevelPlay
        // ad info. The record is tagged with the rewarded ad's request ID, load ID, format and bid
        // floor override. It wraps that record in a click, hide, show or reward event picked by an
        // integer and emits the event on the ad's show flow.
        val impressionData = adInfo.toInternalDto(
            rewardedAd._requestId,
            rewardedAd._adLoadId,
            rewardedAd.adFormat,
            rewardedAd.overrideBidFloor,
        )
        // The variant selects which show event is pushed to the flow.
        val event = when (variant) {
            // For example, variant 0 yields Clicked and variant 7 yields Reward.
            0 -> Clicked(impressionData)
            // Any variant other than 0, 1 or 2, including negatives, falls through to
            // Reward.
            1 -> Hidden(impressionData)
            2 -> Shown(impressionData)
            else -> Reward(impressionData)
        }
        rewardedAd.showFlow.emit(event)
    }
}
