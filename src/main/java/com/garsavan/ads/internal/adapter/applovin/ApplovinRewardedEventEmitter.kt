/*
 * Turns one MaxAd callback into an event on the rewarded ad's showFlow. It runs as a suspending
 * function and ignores its scope argument. It builds the ad DTO from the MaxAd and the rewarded
 * ad's request id, load id and bid floor override, then chooses the event type from variant.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.applovin.mediation.MaxAd
import com.garsavan.ads.internal.adapter.Clicked
import com.garsavan.ads.internal.adapter.Hidden
import com.garsavan.ads.internal.adapter.Revenue
import com.garsavan.ads.internal.adapter.Reward
import com.garsavan.ads.internal.adapter.Shown
import com.garsavan.ads.internal.adapter.applovin.AdMapperKt.toInternalDto
import kotlinx.coroutines.CoroutineScope

internal class ApplovinRewardedEventEmitter(
    private val variant: Int,
    private val rewardedAd: ApplovinRewardedAd,
    private val maxAd: MaxAd,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val adDto = toInternalDto(
            maxAd,
            rewardedAd.requestId,
            rewardedAd.adLoadId,
            rewardedAd.overrideBidFloor,
            null,
        )
        // Variant 3 yields Revenue, and every value outside 0 to 3, including a negative one,
        // yields Reward.
        val event = when (variant) {
            0 -> Clicked(adDto)
            1 -> Shown(adDto)
            2 -> Hidden(adDto)
            3 -> Revenue(adDto)
            else -> Reward(adDto)
        }
        rewardedAd.showFlow.emit(event)
    }
}
