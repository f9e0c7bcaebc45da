/*
 * Wraps a LevelPlay rewarded ad as a FullscreenAd. The SDK ad is built lazily with a
 * LevelPlayRewardedListenerAdapter attached. loadAd resets per-load state, starts the SDK load and
 * suspends on _loadState until an outcome is written into it. showAd registers the impression
 * listener and returns showFlow, starting the display only once a collector subscribes, and
 * recordImpression turns impression data into a Revenue event on the same flow. destroy
 * unregisters the listener and cancels scope.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription

/**
 * adProvider and both impression-listener functions default to the real LevelPlay calls and can be
 * replaced by the caller. The default adProvider captures the constructor's overrideBidFloor, so
 * later updateBidFloor calls do not reach the SDK ad.
 */
internal class LevelPlayRewardedAd internal constructor(
    private val context: Context,
    override val adUnitId: String,
    override var bidFloor: Double,
    override var overrideBidFloor: Double? = null,
    override val isFallback: Boolean = false,
    private val adProvider: () -> com.unity3d.mediation.rewarded.LevelPlayRewardedAd = {
        buildRewardedAd(overrideBidFloor, adUnitId)
    },
    @JvmField internal val onCountryReceived: ((String) -> Any?)? = null,
    private val addImpressionListener: (LevelPlayImpressionDataListener) -> Any? = AddImpressionDataListener.addDataListener,
    @JvmField internal val removeImpressionListener: (LevelPlayImpressionDataListener) -> Any? = RemoveImpressionDataListener.removeDataListener,
) : FullscreenAd {

    companion object {
        private const val TAG = "LevelPlayRewardedAd"

        /**
         * A non-null floor such as 0.5 goes into a Config built with setBidFloor(0.5); null uses
         * the plain constructor with no config.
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

    // Never assigned in this class except when cleared at the start of each loadAd, so the getters
    // report only the latest load and show.
    @Volatile @JvmField internal var adInfo: LevelPlayAdInfo? = null
    @Volatile @JvmField internal var levelPlayLoadError: LevelPlayAdError? = null
    @Volatile @JvmField internal var showError: LevelPlayAdError? = null
    // Both consent flags stay false until consentSnapshot is set.
    @Volatile override var consentSnapshot: ConsentSnapshot = ConsentSnapshot(false, false)

    private val adFormatType: GarsavanAdFormatType = GarsavanAdFormatType.REWARD

    // No replay, so an event emitted while nothing collects is lost; this is why showAd waits for
    // a subscriber before showing.
    val showFlow = MutableSharedFlow<AdEvent>()
    @JvmField internal val scope = CoroutineScope(Dispatchers.Main)

    // null means the load is still pending; loadAd returns the first true or false written here.
    @JvmField internal val _loadState = MutableStateFlow<Boolean?>(null)

    // Never incremented by this adapter.
    override val invalidationCount: StateFlow<Int> = MutableStateFlow(0).asStateFlow()

    var _requestId = ""
    var _adLoadId = ""

    // Created on the first access of isReady, loadAd or showAd; toString reads isReady and so also
    // builds it.
    private val rewardedAd by lazy {
        adProvider().apply { setListener(createListener()) }
    }

    private fun createListener() = LevelPlayRewardedListenerAdapter(this)

    override fun destroy() {
        // Cancelling scope stops any coroutine still running on it, and coroutines launched on it
        // afterwards do not run.
        removeImpressionListener(impressionDataListener)
        scope.cancel()
    }

    override val adFormat: String get() = adFormatType.name

    override val adLoadId: String get() = _adLoadId

    override val creativeId: String? get() = adInfo?.creativeId

    override val latency: Long? get() = null

    override val loadError: GarsavanAdError?
        get() = levelPlayLoadError?.toAdError(adUnitId)

    override val loadErrorMsg: String? get() = levelPlayLoadError?.errorMessage

    override val networkName: String? get() = adInfo?.adNetwork

    override val networkPlacement: String? get() = null

    override val placementTag: String? get() = null

    override val requestId: String get() = _requestId

    override val revenue: Double? get() = adInfo?.revenue

    // A blank or null precision from LevelPlay is reported as null.
    override val revenuePrecision: String? get() = adInfo?.let {
        if (it.precision.isNullOrBlank()) null else it.precision
    }

    override val showErrorMsg: String? get() = showError?.errorMessage

    override val waterfallInfo: GarsavanAdWaterfallInfo? get() = null

    override val isReady: Boolean get() = rewardedAd.isAdReady

    override suspend fun loadAd(adLoadId: String, requestId: String): Boolean {
        // Reset before the SDK load, or a stale true or false left from the previous load would
        // make the wait below return at once.
        _loadState.value = null
        adInfo = null
        levelPlayLoadError = null
        showError = null
        _requestId = requestId
        _adLoadId = adLoadId
        rewardedAd.loadAd()
        // Suspends until an outcome is stored; if none ever arrives, the call waits until its
        // caller is cancelled.
        return _loadState.filterNotNull().first()
    }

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

    override fun showAd(activity: Activity, placementId: String?, customData: String?): Flow<AdEvent> {
        // Registered before the show so the impression of this display reaches recordImpression;
        // destroy removes the same instance.
        addImpressionListener(impressionDataListener)
        return showFlow.asSharedFlow()
            // Shown once the collector has subscribed, so it misses none of the show's events.
            .onSubscription { rewardedAd.showAd(activity, placementId) }
    }

    /**
     * Reports the revenue that LevelPlay's impression data gives for this ad's display, as a
     * Revenue event on showFlow.
     */
    internal suspend fun recordImpression(impressionData: LevelPlayImpressionData) {
        showFlow.emit(Revenue(impressionData.toInternalDto(_requestId, _adLoadId, adFormat, overrideBidFloor)))
    }

    override fun toString(): String {
        return "LevelPlayRewardedAd(adUnitId='$adUnitId', revenue=$revenue, networkName='$networkName', adFormat='$adFormat', isReady=$isReady)"
    }

    override fun updateBidFloor(bidFloor: Double, overrideBidFloor: Double?) {
        // Changes only the stored values used by callers and event DTOs; the SDK ad keeps the
        // floor it was built with.
        this.bidFloor = bidFloor
        this.overrideBidFloor = overrideBidFloor
    }

    // One instance per ad, so the add in showAd and the remove in destroy refer to the same
    // listener.
    @JvmField internal val impressionDataListener = ImpressionDataListener(this)
}
