/*
 * Contract for the MAX and LevelPlay interstitial and rewarded wrappers that AdInstanceManager
 * builds. The manager stamps consentSnapshot, calls loadAd and reads the bid floors and
 * loadErrorMsg for logging. The extra-parameter setters let callers apply values to an instance
 * that already exists.
 */
package com.garsavan.ads.internal.adapter

import android.app.Activity
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.ConsentSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

internal interface FullscreenAd : GarsavanAdInternal {
    var consentSnapshot: ConsentSnapshot
    var bidFloor: Double
    override val overrideBidFloor: Double?
    val isReady: Boolean

    fun destroy()

    fun setLocalExtraParameter(key: String, value: Any?)

    fun setExtraParameter(key: String, value: String?)

    /**
     * True means loaded; loadAndNotify treats false as failure and reports loadErrorMsg.
     */
    suspend fun loadAd(adLoadId: String, requestId: String): Boolean

    fun updateBidFloor(bidFloor: Double, overrideBidFloor: Double?)

    fun showAd(activity: Activity, placementId: String?, customData: String?): Flow<AdEvent>

    val loadErrorMsg: String?
    val showErrorMsg: String?
    val invalidationCount: StateFlow<Int>
    val isFallback: Boolean
    val loadError: GarsavanAdError?
}
