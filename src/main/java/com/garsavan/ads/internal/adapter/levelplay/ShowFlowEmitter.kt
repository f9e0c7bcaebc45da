/*
 * Emits one show event for an interstitial, built from the LevelPlay ad info plus the ad's request
 * id, load id, format and override bid floor.
 */
package com.garsavan.ads.internal.adapter.levelplay

import com.garsavan.ads.internal.adapter.Clicked
import com.garsavan.ads.internal.adapter.Hidden
import com.garsavan.ads.internal.adapter.Shown
import com.unity3d.mediation.LevelPlayAdInfo
import kotlinx.coroutines.CoroutineScope

/** Emits a show event of an interstitial ad; [variant] selects the event type. */
internal class ShowFlowEmitter(
    private val variant: Int,
    private val ad: LevelPlayInterstitialAd,
    private val info: LevelPlayAdInfo,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 0 gives Clicked, 1 gives Hidden, and every other value, such as 2 or -1, gives Shown;
        // the scope argument is unused.
        when (variant) {
            0 -> ad.showFlow.emit(Clicked(info.toInternalDto(ad._requestId, ad._adLoadId, ad.adFormat, ad.overrideBidFloor)))
            1 -> ad.showFlow.emit(Hidden(info.toInternalDto(ad._requestId, ad._adLoadId, ad.adFormat, ad.overrideBidFloor)))
            else -> ad.showFlow.emit(Shown(info.toInternalDto(ad._requestId, ad._adLoadId, ad.adFormat, ad.overrideBidFloor)))
        }
    }
}
