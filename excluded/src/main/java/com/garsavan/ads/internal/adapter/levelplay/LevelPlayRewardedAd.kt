package com.garsavan.ads.internal.adapter.levelplay

import android.app.Activity
import android.content.Context
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdWaterfallInfo
import com.garsavan.ads.internal.ConsentSnapshot
import com.garsavan.ads.internal.adapter.AdEvent2
import com.garsavan.ads.internal.adapter.FullscreenAd
import com.garsavan.internal.util.GarsavanLogger
import com.moloco.sdk.internal.publisher.m0
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Rewarded FullscreenAd backed by one LevelPlay rewarded ad. Load outcomes arrive through
 * _loadState and show events through showFlow.
 */
internal class LevelPlayRewardedAd internal constructor(
    private val context: Context,
    private val adUnitId: String,
    private var bidFloor: Double,
    private var overrideBidFloor: Double? = null,
    private val isFallback: Boolean = false,
    private val adProvider: () -> com.unity3d.mediation.rewarded.LevelPlayRewardedAd = {
        buildRewardedAd(overrideBidFloor, adUnitId)
    },
    internal val onCountryReceived: ((String) -> Unit)? = null,
    private val addImpressionListener: (LevelPlayImpressionDataListener) -> Unit = {},
    internal val removeImpressionListener: (LevelPlayImpressionDataListener) -> Unit = {},
) : FullscreenAd {

    companion object {
        private const val TAG = "LevelPlayRewardedAd"

        /**
         * Uses the override floor, not bidFloor. A null override builds the ad with no Config and
         * no floor.
         */
        private fun buildRewardedAd(bidFloor: Double?, adUnitId: String) =
            bidFloor
                ?.let {
                    com.unity3d.mediation.rewarded.LevelPlayRewardedAd(
                        adUnitId,
                        com.unity3d.mediation.rewarded.LevelPlayRewardedAd.Config.Builder()
                            .setBidFloor(it)
                            .build()
                    )
                }
                ?: com.unity3d.mediation.rewarded.LevelPlayRewardedAd(adUnitId)
    }

    @Volatile internal var adInfo: LevelPlayAdInfo? = null
    @Volatile internal var levelPlayLoadError: LevelPlayAdError? = null
    @Volatile internal var showError: LevelPlayAdError? = null
    // Both consent flags stay false until setConsentSnapshot is called.
    @Volatile private var consentSnapshot: ConsentSnapshot = ConsentSnapshot(false, false)

    private val adFormatType: GarsavanAdFormatType = GarsavanAdFormatType.REWARD

    val showFlow = MutableSharedFlow<AdEvent2>()
    // Destroy cancels this scope, so work launched on it after destroy never runs.
    internal val scope = CoroutineScope(Dispatchers.Main)

    // Null means a load is pending. loadAd suspends until this holds true or false.
    internal val _loadState = MutableStateFlow<Boolean?>(null)

    // Never incremented by this adapter.
    private val invalidationCount: StateFlow<Int> = MutableStateFlow(0).asStateFlow()

    // Set on each load and read when events are built, so events carry the ids of the latest load.
    var _requestId = ""
    var _adLoadId = ""

    // Built once, on first use, with its listener attached. Later bid floor changes never rebuild
    // it, so every reload uses the same native ad.
    private val rewardedAd by lazy {
        adProvider().apply { setListener(createListener()) }
    }

    private fun createListener() = RewardedAdListener(this)

    override fun destroy() {
        removeImpressionListener(impressionDataListener)
        scope.cancel()
    }

    override fun getAdFormat(): String = adFormatType.name

    override fun getAdLoadId(): String = _adLoadId

    override fun getAdUnitId(): String = adUnitId

    override fun getBidFloor(): Double = bidFloor

    override fun getConsentSnapshot(): ConsentSnapshot = consentSnapshot

    override fun getCreativeId(): String? = adInfo?.creativeId

    override fun getInvalidationCount(): StateFlow<Int> = invalidationCount

    override fun getLatency(): Long? = null

    override fun getLoadError(): GarsavanAdError? {
        return levelPlayLoadError?.let { m0.l(it, adUnitId) }
    }

    override fun getLoadErrorMsg(): String? = levelPlayLoadError?.errorMessage

    override fun getNetworkName(): String? = adInfo?.adNetwork

    override fun getNetworkPlacement(): String? = null

    override fun getOverrideBidFloor(): Double? = overrideBidFloor

    override fun getPlacementTag(): String? = null

    override fun getRequestId(): String = _requestId

    override fun getRevenue(): Double? = adInfo?.revenue

    // A blank precision is reported as null, the same as a missing one.
    override fun getRevenuePrecision(): String? = adInfo?.let {
        if (it.precision.isNullOrBlank()) null else it.precision
    }

    override fun getShowErrorMsg(): String? = showError?.errorMessage

    override fun getWaterfallInfo(): GarsavanAdWaterfallInfo? = null

    override fun isFallback(): Boolean = isFallback

    override fun isReady(): Boolean = getRewardedAd().isAdReady

    private fun getRewardedAd() = rewardedAd

    override suspend fun loadAd(adLoadId: String, requestId: String): Boolean? {
        // Results from the previous load are cleared before the new request. Otherwise first()
        // could return a stale result and getters could report old data.
        _loadState.value = null
        adInfo = null
        levelPlayLoadError = null
        showError = null
        // Ids are stored before loadAd so callbacks fired by this load see them.
        _requestId = requestId
        _adLoadId = adLoadId
        getRewardedAd().loadAd()
        // Waits with no timeout. Only cancelling the caller ends the wait if no result is ever
        // written.
        return _loadState.filterNotNull().first()
    }

    override fun setBidFloor(bidFloor: Double) {
        this.bidFloor = bidFloor
    }

    override fun setConsentSnapshot(consentSnapshot: ConsentSnapshot) {
        this.consentSnapshot = consentSnapshot
    }

    // Extras are never forwarded. The key is logged and dropped.
    override fun setExtraParameter(
        key: String,
        value: String?
    ) {
        GarsavanLogger.logWarning(
            TAG,
            "setExtraParameter is not supported on LevelPlay; '$key' dropped for $adUnitId"
        )
    }

    override fun setLocalExtraParameter(
        key: String,
        value: Any?
    ) {
        GarsavanLogger.logWarning(
            TAG,
            "setLocalExtraParameter is not supported on LevelPlay; '$key' dropped for $adUnitId"
        )
    }

    fun setOverrideBidFloor(overrideBidFloor: Double?) {
        this.overrideBidFloor = overrideBidFloor
    }

    override fun showAd(activity: Activity, placementId: String?, customData: String?): SharedFlow<AdEvent2> {
        // Registered before showing so the impression is not missed. destroy removes it again.
        addImpressionListener(impressionDataListener)
        getRewardedAd().showAd(activity, placementId)
        return showFlow.asSharedFlow()
    }

    override fun toString(): String {
        // isReady creates the native ad if it does not exist yet, so even logging this object
        // builds it.
        return "LevelPlayRewardedAd(adUnitId='${getAdUnitId()}', revenue=${getRevenue()}, networkName='${getNetworkName()}', adFormat='${getAdFormat()}', isReady=${isReady()})"
    }

    // bidFloor is only reported back. Once the native ad exists, the new override has no effect on
    // it.
    override fun updateBidFloor(bidFloor: Double, overrideBidFloor: Double?) {
        setBidFloor(bidFloor)
        setOverrideBidFloor(overrideBidFloor)
    }

    internal val impressionDataListener = ImpressionDataListener(this)
}
