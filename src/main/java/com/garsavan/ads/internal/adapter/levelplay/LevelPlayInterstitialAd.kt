/*
 * Wraps a LevelPlay SDK interstitial in the FullscreenAd contract. loadAd clears the per-load
 * state, starts the SDK load and then suspends until _loadState holds a non-null outcome. This
 * class never writes that outcome itself; it comes from the listener objects that are handed this
 * instance. showAd registers the impression listener and returns showFlow, which starts the SDK
 * show once a collector subscribes. recordImpression emits Revenue events into that same flow.
 * destroy undoes the listener registration and cancels scope.
 */
package com.garsavan.ads.internal.adapter.levelplay

import android.app.Activity
import android.content.Context
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdWaterfallInfo
import com.garsavan.ads.internal.ConsentSnapshot
import com.garsavan.ads.internal.adapter.AdEvent
import com.garsavan.ads.internal.adapter.FullscreenAd
import com.garsavan.ads.internal.adapter.Revenue
import com.garsavan.internal.util.GarsavanLogger
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd as LevelPlaySdkInterstitialAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription

/**
 * LevelPlay-backed [FullscreenAd] for interstitials.
 *
 * @param adProvider Provider for the LevelPlay SDK interstitial; defaults to the real SDK.
 * @param addImpressionListener Impression-listener hook; defaults to `LevelPlay.addImpressionDataListener`.
 * @param removeImpressionListener Inverse of [addImpressionListener].
 */
internal class LevelPlayInterstitialAd(
    private val context: Context,
    override val adUnitId: String,
    override var bidFloor: Double,
    override var overrideBidFloor: Double? = null,
    override val isFallback: Boolean = false,
    private val adProvider: () -> LevelPlaySdkInterstitialAd = {
        if (overrideBidFloor != null) {
            // Builds the SDK ad with the overrideBidFloor value given to the constructor; later
            // updateBidFloor calls don't reach this lambda's captured parameter.
            val cfg = LevelPlaySdkInterstitialAd.Config.Builder().setBidFloor(overrideBidFloor).build()
            LevelPlaySdkInterstitialAd(adUnitId, cfg)
        } else {
            LevelPlaySdkInterstitialAd(adUnitId)
        }
    },
    @JvmField internal val onCountryReceived: ((String) -> Any?)? = null,
    private val addImpressionListener: (LevelPlayImpressionDataListener) -> Any? = AddImpressionDataListener.addDataListener,
    @JvmField internal val removeImpressionListener: (LevelPlayImpressionDataListener) -> Any? = RemoveImpressionDataListener.removeDataListener,
) : FullscreenAd {

    companion object {
        private const val TAG = "LevelPlayInterstitialAd"
    }

    // Volatile: cleared by loadAd, set by the listener.
    @Volatile @JvmField internal var levelPlayLoadError: LevelPlayAdError? = null

    // Read by networkName, revenue, revenuePrecision and creativeId, so all of these report null
    // after each loadAd until it is set again.
    @Volatile @JvmField internal var adInfo: LevelPlayAdInfo? = null

    @Volatile override var consentSnapshot: ConsentSnapshot = ConsentSnapshot(false, false)

    override val adFormat: String = GarsavanAdFormatType.INTER.name

    // Has no replay or buffer, so events emitted while nobody collects are lost; showAd delays the
    // SDK show until subscription for this reason.
    val showFlow = MutableSharedFlow<AdEvent>()

    // Uses the Main dispatcher; destroy cancels it.
    @JvmField internal val scope = CoroutineScope(Dispatchers.Main)

    // Holds the load outcome; null while a load is pending.
    @JvmField internal val _loadState = MutableStateFlow<Boolean?>(null)

    // Reading this creates the SDK ad through adProvider if that hasn't happened yet.
    override val isReady: Boolean
        get() = interstitialAd.isAdReady()

    // Starts at 0, and nothing in this class changes it.
    override val invalidationCount: StateFlow<Int> = MutableStateFlow(0)

    var _requestId: String = ""

    var _adLoadId: String = ""

    override val waterfallInfo: GarsavanAdWaterfallInfo? = null

    // Maps the stored LevelPlay error together with adUnitId; this is null while the latest load
    // has no error.
    override val loadError: GarsavanAdError? get() = levelPlayLoadError?.toAdError(adUnitId)

    override val loadErrorMsg: String? get() = levelPlayLoadError?.errorMessage

    override val showErrorMsg: String? get() = showError?.errorMessage

    // Cleared at the start of every loadAd, so a failure from an earlier show doesn't carry into
    // the next load.
    @Volatile @JvmField internal var showError: LevelPlayAdError? = null

    override val placementTag: String? = null

    override val latency: Long? = null

    override val networkPlacement: String? = null

    override val networkName: String? get() = adInfo?.adNetwork

    // Created on first use; the listener is attached once.
    private val interstitialAd: LevelPlaySdkInterstitialAd by lazy { adProvider().also { it.setListener(createListener()) } }

    // The same instance is passed to both the add and remove hooks, so destroy removes exactly
    // what showAd added.
    @JvmField internal val impressionDataListener = InterstitialImpressionListener(this)

    private fun createListener(): InterstitialListener = InterstitialListener(this)

    override suspend fun loadAd(
        adLoadId: String,
        requestId: String,
    ): Boolean {
        // Resetting before the SDK load matters: if a previous load left true here, first() would
        // return that stale true at once instead of waiting.
        _loadState.value = null
        adInfo = null
        levelPlayLoadError = null
        showError = null
        _requestId = requestId
        _adLoadId = adLoadId
        interstitialAd.loadAd()
        // Suspends until a non-null outcome arrives; cancelling the caller ends the wait, but the
        // SDK load already started keeps running.
        return _loadState.filterNotNull().first()
    }

    override fun showAd(
        activity: Activity,
        placementId: String?,
        customData: String?,
    ): Flow<AdEvent> {
        // Register the impression listener for this display, then forward to the LevelPlay SDK.
        addImpressionListener(impressionDataListener)
        // The impression listener is added when showAd is called, not when the flow is collected,
        // so every call adds it again.
        return showFlow.asSharedFlow()
            // Shown once the collector has subscribed, so it misses none of the show's events.
            .onSubscription { interstitialAd.showAd(activity, placementId) }
    }

    /**
     * Reports the revenue that LevelPlay's impression data gives for this ad's display, as a
     * Revenue event on showFlow.
     */
    internal suspend fun recordImpression(impressionData: LevelPlayImpressionData) {
        // With no subscriber on showFlow, emit returns at once and the revenue event is dropped.
        showFlow.emit(Revenue(impressionData.toInternalDto(_requestId, _adLoadId, adFormat, overrideBidFloor)))
    }

    /**
     * Releases this adapter's SDK resources: deregisters the LevelPlay impression listener and
     * cancels the adapter-internal coroutine scope.
     */
    override fun destroy() {
        // Removes the listener added in showAd; scope is cancelled after it, so the object is
        // unusable for coroutine work afterwards.
        removeImpressionListener(impressionDataListener)
        scope.cancel()
    }

    override fun setLocalExtraParameter(
        key: String,
        value: Any?,
    ) {
        // Only the key is logged; the value is discarded.
        GarsavanLogger.logWarning(
            TAG,
            "setLocalExtraParameter is not supported on LevelPlay; '$key' dropped for $adUnitId"
        )
    }

    override fun setExtraParameter(
        key: String,
        value: String?,
    ) {
        GarsavanLogger.logWarning(
            TAG,
            "setExtraParameter is not supported on LevelPlay; '$key' dropped for $adUnitId"
        )
    }

    override val revenue: Double? get() = adInfo?.revenue
    // A blank precision string is reported as null.
    override val revenuePrecision: String? get() = adInfo?.precision?.takeIf { it.isNotBlank() }
    // Empty until the first loadAd sets it.
    override val requestId: String get() = _requestId
    override val adLoadId: String get() = _adLoadId

    override val creativeId: String? get() = adInfo?.creativeId

    override fun updateBidFloor(
        bidFloor: Double,
        overrideBidFloor: Double?,
    ) {
        // Only the stored properties change. recordImpression passes the new overrideBidFloor on,
        // but an SDK ad that already exists keeps its original config.
        this.bidFloor = bidFloor
        this.overrideBidFloor = overrideBidFloor
    }

    // Reading isReady here can create the SDK ad as a side effect.
    override fun toString(): String =
        "LevelPlayInterstitialAd(adUnitId='$adUnitId', revenue=$revenue, networkName='$networkName', " +
            "adFormat='$adFormat', isReady=$isReady)"
}
