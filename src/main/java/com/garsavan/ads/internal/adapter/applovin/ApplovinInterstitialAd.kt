package com.garsavan.ads.internal.adapter.applovin

import android.app.Activity
import android.content.Context

import androidx.annotation.VisibleForTesting

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdWaterfallInfo
import com.garsavan.ads.toGarsavanAd
import com.garsavan.ads.internal.ConsentSnapshot
import com.garsavan.ads.internal.adapter.AdEvent
import com.garsavan.ads.internal.adapter.FullscreenAd
import com.garsavan.ads.internal.adapter.applovin.AdMapperKt.toAdError
import com.garsavan.ads.internal.adapter.applovin.AdMapperKt.toInternalDto
import com.garsavan.ads.internal.adapter.applovin.AdMapperKt.toWaterfallInfo
import com.garsavan.internal.util.GarsavanLogger

import java.util.Locale

import kotlin.time.Duration.Companion.milliseconds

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

internal class ApplovinInterstitialAd(
    override val adUnitId: String,
    internal val disableAutoRetry: Boolean,
    internal val disableBackToBack: Boolean = false,
    override var overrideBidFloor: Double?,
    private val overrideBidFloorKey: String? = null,
    override var bidFloor: Double,
    override val isFallback: Boolean = false,
    context: Context,
    // When set, AppLovin's ad review callbacks are forwarded to this reporter.
    private val reviewReporter: AdEventDispatcher? = null,
    // Notified when AppLovin replaces an expired ad with a reloaded one.
    private val expirationReporter: ExpirationCallbackNotifier? = null,
    // Optional factory for the underlying MaxInterstitialAd, invoked from
    // the `ad` lazy initializer; defaults to constructing one directly
    // (ApplovinInterstitialProvider case 0).
    private val adProvider: (() -> MaxInterstitialAd)? = null,
    // Extra parameters applied once, right after the underlying ad is
    // created. Setters still work afterwards.
    private var initialExtraParameters: Map<String, String> = emptyMap(),
    private var initialLocalExtraParameters: Map<String, Any> = emptyMap(),
) : FullscreenAd {
    // Written by ApplovinInterstitialAdListener.
    @JvmField
    @Volatile
    internal var maxAdInfo: MaxAd? = null
    @JvmField
    @Volatile
    internal var maxAdLoadErrorInfo: MaxError? = null
    @JvmField
    @Volatile
    internal var maxAdShowErrorInfo: MaxError? = null

    // Tracks whether we currently have an override bid floor applied to the ad object.
    // Used to clear the extraParameter once the override is removed.
    private var hasAppliedOverrideBidFloor = false

    @Volatile
    override var consentSnapshot: ConsentSnapshot = ConsentSnapshot(false, false)

    @VisibleForTesting
    val loadShowCallback: MaxAdListener = ApplovinInterstitialAdListener(this)
    /**
     * The listener class must also implement MaxAdRevenueListener, or this cast throws when the
     * object is constructed.
     */
    @VisibleForTesting
    val revenueCallback: MaxAdRevenueListener = loadShowCallback as MaxAdRevenueListener
    private val adFormatType = GarsavanAdFormatType.INTER
    @JvmField
    val showFlow = MutableSharedFlow<AdEvent>()

    @JvmField
    internal val _invalidationCount = MutableStateFlow(0)
    override val invalidationCount: StateFlow<Int> = _invalidationCount.asStateFlow()

    /**
     * Created on first access, which isReady, toString, loadAd and both setters can trigger. The
     * listeners are attached before any load can start. ApplovinInterstitialProvider case 1 runs
     * createAd.
     */
    private val adHolder = lazy(ApplovinInterstitialProvider(this, context, 1))
    private val ad: MaxInterstitialAd by adHolder

    internal fun createAd(context: Context): MaxInterstitialAd {
        val interstitialAd = (adProvider ?: ApplovinInterstitialProvider(this, context, 0)).invoke()
        return interstitialAd.apply {
            setListener(loadShowCallback)
            setRevenueListener(revenueCallback)
            setExpirationListener { expiredAd, reloadedAd ->
                GarsavanLogger.logInfo(TAG, "onExpiredAdReloaded: ${adUnitId} (revenue ${expiredAd.revenue} -> ${reloadedAd.revenue})")
                // From here on, creativeId, revenue and the other getters report the reloaded ad.
                maxAdInfo = reloadedAd
                expirationReporter?.notifyExpired(
                    adFormatType,
                    toInternalDto(expiredAd, _requestId, _adLoadId, overrideBidFloor, adFormatType.name).toGarsavanAd(),
                    toInternalDto(reloadedAd, _requestId, _adLoadId, overrideBidFloor, adFormatType.name).toGarsavanAd(),
                )
            }
            // These flags are set before applyInitialParameters, so an initial parameter with the
            // same key overwrites them and a warning is logged.
            if (disableAutoRetry) setExtraParameter("disable_auto_retries", "true")
            if (disableBackToBack) setExtraParameter("disable_back_to_back", "true")
            // Forward AppLovin's ad review callbacks to the reporter, if any.
            reviewReporter?.let { reporter ->
                setAdReviewListener { creativeId, reviewedAd ->
                    reporter.dispatchAdResult(creativeId, toInternalDto(reviewedAd, requestId, adLoadId, null, null))
                }
            }
            // Apply the pre-create parameters once the ad object exists.
            applyInitialParameters(interstitialAd)
        }
    }

    // Result of the current load; null while the load is pending.
    @JvmField
    internal val _loadState = MutableStateFlow<Boolean?>(null)
    // Scope tied to this ad's lifetime; cancelled in destroy(). The listener launches one
    // coroutine per SDK callback; on the main thread they emit in the order of the callbacks.
    @JvmField
    internal val scope = kotlinx.coroutines.CoroutineScope(
        kotlinx.coroutines.Dispatchers.Main
    )
    private var _requestId: String = ""
    private var _adLoadId: String = ""

    /**
     * Empty until the first loadAd call.
     */
    override val requestId: String get() = _requestId

    override val adLoadId: String get() = _adLoadId

    override val adFormat: String
        get() = adFormatType.name

    override val creativeId: String?
        get() = maxAdInfo?.creativeId

    /**
     * A failed load still reports its latency through the error.
     */
    override val latency: Long?
        get() = maxAdInfo?.requestLatencyMillis ?: maxAdLoadErrorInfo?.requestLatencyMillis

    override val loadError: GarsavanAdError?
        get() = maxAdLoadErrorInfo?.let { toAdError(adUnitId, it) }

    override val loadErrorMsg: String?
        get() = maxAdLoadErrorInfo?.let {
            "${it.message}. Latency ${it.requestLatencyMillis.milliseconds}"
        }

    override val networkName: String?
        get() = maxAdInfo?.networkName

    /**
     * A blank placement is reported as null.
     */
    override val networkPlacement: String?
        get() = maxAdInfo?.networkPlacement?.takeIf { it.isNotBlank() }

    override val placementTag: String?
        get() = maxAdInfo?.placement

    override val revenue: Double?
        get() = maxAdInfo?.revenue

    /**
     * A blank precision is reported as null.
     */
    override val revenuePrecision: String?
        get() = maxAdInfo?.revenuePrecision?.takeIf { it.isNotBlank() }

    override val showErrorMsg: String?
        get() = maxAdShowErrorInfo?.message

    override val waterfallInfo: GarsavanAdWaterfallInfo?
        get() = maxAdInfo?.waterfall?.let { toWaterfallInfo(it) }

    override val isReady: Boolean
        get() = ad.isReady

    override suspend fun loadAd(adLoadId: String, requestId: String): Boolean {
        // Must run before loadAd() below, or a true/false left over from the previous load would
        // end the wait at once.
        _loadState.value = null
        // Clear stale callback state from a previous load.
        maxAdInfo = null
        maxAdLoadErrorInfo = null
        maxAdShowErrorInfo = null
        _requestId = requestId
        _adLoadId = adLoadId
        ad.apply {
            // Set override bid floor if present
            if (overrideBidFloorKey != null && overrideBidFloor != null) {
                GarsavanLogger.logInfo(TAG, "Setting request level bid floor for $adUnitId ($overrideBidFloorKey=$overrideBidFloor)")

                // Locale.ROOT keeps a dot as the decimal separator whatever the device locale; 1.5
                // becomes "1.50", never "1,50".
                setExtraParameter(overrideBidFloorKey, "%.2f".format(Locale.ROOT, overrideBidFloor))
                // Remembered so that a later load with no override knows to clear this key instead
                // of leaving the old floor in place.
                hasAppliedOverrideBidFloor = true
            } else if (hasAppliedOverrideBidFloor && overrideBidFloorKey != null) {
                // Override was removed; clear the previously applied extraParameter.
                setExtraParameter(overrideBidFloorKey, null)
                hasAppliedOverrideBidFloor = false
            }
            loadAd()
        }
        // Suspends until the listener publishes this load's result; the reset at the top of this
        // method keeps an earlier result from satisfying it.
        return _loadState.filterNotNull().first()
    }

    // Still callable at runtime; writes to Garsavan-managed keys are warned about.
    override fun setExtraParameter(key: String, value: String?) {
        warnIfGarsavanManagedKey(key)
        ad.setExtraParameter(key, value)
    }

    override fun setLocalExtraParameter(key: String, value: Any?) {
        ad.setLocalExtraParameter(key, value)
    }

    // Describes which bid floor the next request will use; also read by the listener's logs.
    fun getBidFloorInfo(): String = overrideBidFloor?.let { override ->
        "overrideBidFloor=$override"
    } ?: "bidFloor=$bidFloor"

    // Warns when a publisher write collides with the request-level bid floor
    // key or with a disable_* flag set by this adapter.
    private fun warnIfGarsavanManagedKey(key: String) {
        if (overrideBidFloorKey != null && key == overrideBidFloorKey) {
            GarsavanLogger.logWarning(
                TAG,
                "Publisher extra parameter '$key' collides with Garsavan's request-level bid floor for " +
                    "$adUnitId; Garsavan overwrites it on loads with a configured floor"
            )
            // A bid floor key match stops here, so only one warning is logged per write.
            return
        }
        val collidesWithDisableFlag =
            (key == "disable_auto_retries" && disableAutoRetry) ||
            (key == "disable_back_to_back" && disableBackToBack)
        if (collidesWithDisableFlag) {
            GarsavanLogger.logWarning(
                TAG,
                "Publisher extra parameter '$key' collides with Garsavan's per-unit configuration for " +
                    "$adUnitId \u2014 last writer wins (MET-13680)"
            )
        }
    }

    private fun applyInitialParameters(target: MaxInterstitialAd) {
        // With nothing to apply, the info log is skipped as well.
        if (initialExtraParameters.isEmpty() && initialLocalExtraParameters.isEmpty()) return
        GarsavanLogger.logInfo(
            TAG,
            "Applying ${initialExtraParameters.size} extra / ${initialLocalExtraParameters.size} local " +
                "extra pre-create parameter(s) to $adUnitId (MET-13680)"
        )
        for ((key, value) in initialExtraParameters) {
            warnIfGarsavanManagedKey(key)
            target.setExtraParameter(key, value)
        }
        for ((key, value) in initialLocalExtraParameters) {
            target.setLocalExtraParameter(key, value)
        }
        // Runs once, from the lazy initializer; later changes go through setExtraParameter and
        // setLocalExtraParameter.
        initialExtraParameters = emptyMap()
        initialLocalExtraParameters = emptyMap()
    }

    override fun showAd(activity: Activity, placementId: String?, customData: String?): Flow<AdEvent> {
        // The ad is shown once a collector has subscribed; the shared flow keeps no replay, so only
        // collectors active at emission see it.
        return showFlow.asSharedFlow()
            .onSubscription { ad.showAd(placementId, customData, activity) }
    }

    override fun updateBidFloor(bidFloor: Double, overrideBidFloor: Double?) {
        // Only stored here; the ad object sees the new override on the next loadAd call.
        this.bidFloor = bidFloor
        this.overrideBidFloor = overrideBidFloor
    }

    override fun destroy() {
        scope.cancel()
        if (adHolder.isInitialized()) ad.destroy()
    }

    override fun toString(): String = "ApplovinInterstitialAd(adUnitId='$adUnitId', revenue=$revenue, networkName='$networkName', adFormat='$adFormat', isReady=$isReady)"

    companion object {
        private const val TAG = "ApplovinInterstitialAd"

        // ApplovinInterstitialProvider case 0: the underlying ad when no adProvider is given.
        @JvmStatic
        fun newMaxInterstitial(ad: ApplovinInterstitialAd, context: Context): MaxInterstitialAd =
            MaxInterstitialAd(ad.adUnitId, context)

        // ApplovinInterstitialProvider case 1: the `ad` lazy initializer.
        @JvmStatic
        fun createMaxInterstitial(ad: ApplovinInterstitialAd, context: Context): MaxInterstitialAd =
            ad.createAd(context)
    }
}
