/*
 * Forwards the first LevelPlay impression whose mediation ad unit matches the interstitial to the
 * ad's recordImpression, then stops listening.
 */
package com.garsavan.ads.internal.adapter.levelplay

import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import kotlinx.coroutines.launch

internal class InterstitialImpressionListener(
    private val ad: LevelPlayInterstitialAd
) : LevelPlayImpressionDataListener {
    override fun onImpressionSuccess(data: LevelPlayImpressionData) {
        // Only the first impression of this ad unit is handled.
        if (data.mediationAdUnitId != ad.adUnitId) return
        // Detached before the launch, so later matching impressions are ignored.
        ad.removeImpressionListener(this)
        ad.scope.launch { ad.recordImpression(data) }
    }
}
