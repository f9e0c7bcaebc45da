/*
 * Turns one MaxAd callback into an event on the interstitial's showFlow. It runs as a suspending
 * function and ignores its scope argument. It builds the ad DTO from the MaxAd and the
 * interstitial's request id, load id and bid floor override, then picks the event type from
 * variant and emits it.
 */
package com.garsavan.ads.internal.adapter.applovin

import com.applovin.mediation.MaxAd
import com.garsavan.ads.internal.adapter.Clicked
import com.garsavan.ads.internal.adapter.Hidden
import com.garsavan.ads.internal.adapter.Revenue
import com.garsavan.ads.internal.adapter.Shown
import com.garsavan.ads.internal.adapter.applovin.AdMapperKt.toInternalDto
import kotlinx.coroutines.CoroutineScope

internal class ApplovinInterstitialEventEmitter(
    private val variant: Int,
    private val interstitialAd: ApplovinInterstitialAd,
    private val maxAd: MaxAd,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val adDto = toInternalDto(
            maxAd,
            interstitialAd.requestId,
            interstitialAd.adLoadId,
            interstitialAd.overrideBidFloor,
            null,
        )
        // Any variant other than 0, 1 or 2, including a negative one, yields Revenue.
        val event = when (variant) {
            0 -> Clicked(adDto)
            1 -> Shown(adDto)
            2 -> Hidden(adDto)
            else -> Revenue(adDto)
        }
        interstitialAd.showFlow.emit(event)
    }
}
