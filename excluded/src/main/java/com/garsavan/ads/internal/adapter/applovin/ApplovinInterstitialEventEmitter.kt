package com.garsavan.ads.internal.adapter.applovin

import com.applovin.mediation.MaxAd
import com.garsavan.ads.internal.adapter.AdClickedEvent2
import com.garsavan.ads.internal.adapter.AdHiddenEvent2
import com.garsavan.ads.internal.adapter.AdRevenueEvent
import com.garsavan.ads.internal.adapter.AdShownEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Emits one interstitial show event: variant 0 is clicked, 1 shown, 2 hidden, and any other value
 * revenue.
 */
internal class ApplovinInterstitialEventEmitter(
    private val variant: Int,
    private val interstitialAd: ApplovinInterstitialAd,
    private val maxAd: MaxAd,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Built on each invoke, so it uses the ad's request id, load id and bid floor as they are
        // then.
        val adDto = maxAd.toInternalDto(
            requestId = interstitialAd.requestId,
            adLoadId = interstitialAd.adLoadId,
            overrideBidFloor = interstitialAd.overrideBidFloor
        )
        val event = when (variant) {
            0 -> AdClickedEvent2(ad = adDto)
            1 -> AdShownEvent(ad = adDto)
            2 -> AdHiddenEvent2(ad = adDto)
            else -> AdRevenueEvent(ad = adDto)
        }
        interstitialAd.showFlow.emit(event)
    }
}
