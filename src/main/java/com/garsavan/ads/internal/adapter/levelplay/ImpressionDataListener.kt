/*
 * Listens for LevelPlay impression callbacks and ignores any whose mediation ad unit ID differs
 * from the rewarded ad's. On a match, it detaches itself from the ad and then records the
 * impression in a coroutine on the ad's scope.
 */
package com.garsavan.ads.internal.adapter.levelplay

import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import kotlinx.coroutines.launch

/**
 * Captures impression events for rewarded ads by mediation ad unit ID.
 */
internal class ImpressionDataListener(
    private val rewardedAd: LevelPlayRewardedAd,
) : LevelPlayImpressionDataListener {

    override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
        val impressionUnitId = impressionData.mediationAdUnitId
        // Impressions for other ad units return here, so the listener stays registered.
        if (impressionUnitId != rewardedAd.adUnitId) return

        rewardedAd.removeImpressionListener(this)
        rewardedAd.scope.launch {
            rewardedAd.recordImpression(impressionData)
        }
    }
}
