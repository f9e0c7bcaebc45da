package com.garsavan.ads.internal.adapter.applovin

import android.app.Activity
import android.content.Context

import androidx.annotation.VisibleForTesting

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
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

import kotlin.time.DurationUnit
import kotlin.time.toDuration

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
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.update

/**
 * Wraps AppLovin's `MaxRewardedAd` for the reward (fullscreen) ad format.
 */
internal class ApplovinRewardedAd(
    override val adUnitId: String,
    internal val disableAutoRetry: Boolean,
    internal val disableBackToBack: Boolean = false,
    override var overrideBidFloor: Double?,
    private val overrideBidFloorKey: String? = null,
    override var bidFloor: Double,
    override val isFallback: Boolean = false,
    context: Context,
    private val reviewReporter: AdEventDispatcher? = null,
    private val expirationReporter: ExpirationCallbackNotifier? = null,
    private val adProvider: (() -> MaxRewardedAd)? = null,
    /**
     * Publisher-supplied network extras applied once, right after the
     * AppLovin instance is created.
     */
    private var initialExtraParameters: Map<String, String> = emptyMap(),
    private var initialLocalExtraParameters: Map<String, Any?> = emptyMap(),
) : FullscreenAd {

    /**
     * Emits the presentation results of the ad shown by [showAd].
     */
    @JvmField
    internal val showFlow: MutableSharedFlow<AdEvent> =
        MutableSharedFlow()

    private var _adLoadId: String = ""

    private var _requestId: String = ""

    override val creativeId: String? get() = maxAdInfo?.creativeId

    override val revenue: Double? get() = maxAdInfo?.revenue

    override val networkName: String? get() = maxAdInfo?.networkName

    /**
     * A blank placement is reported as null, the same as an absent one.
     */
    override val networkPlacement: String? get() = maxAdInfo?.networkPlacement?.takeIf { it.isNotBlank() }

    override val placementTag: String? get() = maxAdInfo?.placement

    override val revenuePrecision: String? get() = maxAdInfo?.revenuePrecision?.takeIf { it.isNotBlank() }

    override val waterfallInfo: GarsavanAdWaterfallInfo?
        get() = maxAdInfo?.waterfall?.let { toWaterfallInfo(it) }

    /**
     * When a load fails there is no MaxAd, so latency comes from the load error instead.
     */
    override val latency: Long?
        get() = maxAdInfo?.requestLatencyMillis ?: maxAdLoadErrorInfo?.requestLatencyMillis

    override val adFormat: String get() = adFormatType.name

    override val adLoadId: String get() = _adLoadId

    override val requestId: String get() = _requestId

    override val loadError: GarsavanAdError? get() = maxAdLoadErrorInfo?.let { toAdError(adUnitId, it) }

    /**
     * For example, message "No fill" with 1200 ms gives "No fill. Latency 1.2s".
     */
    override val loadErrorMsg: String?
        get() = maxAdLoadErrorInfo?.let {
            "${it.message}. Latency ${it.requestLatencyMillis.toDuration(DurationUnit.MILLISECONDS)}"
        }

    override val showErrorMsg: String? get() = maxAdShowErrorInfo?.message

    /**
     * Last MaxAd reported by the SDK. Reset at the top of every [loadAd] so
     * a fresh load doesn't inherit stale metadata if it fails.
     */
    @JvmField
    @Volatile
    internal var maxAdInfo: MaxAd? = null

    /**
     * AppLovin load error. Cleared at the start of every [loadAd] so a
     * successful load doesn't see an old error.
     */
    @JvmField
    @Volatile
    internal var maxAdLoadErrorInfo: MaxError? = null

    /**
     * AppLovin show error. Cleared at the start of every [loadAd].
     */
    @JvmField
    @Volatile
    internal var maxAdShowErrorInfo: MaxError? = null

    private val adFormatType = GarsavanAdFormatType.REWARD

    /**
     * Terminal state of the current load. `null` = no terminal event yet
     * (load in progress); `true` = loaded, `false` = failed.
     */
    @JvmField
    internal val _loadState = MutableStateFlow<Boolean?>(null)

    /**
     * Whether `setExtraParameter` was called for [overrideBidFloorKey] on
     * this instance. When a later load has no `overrideBidFloor`, this flag
     * signals that the SDK needs a `setExtraParameter(key, null)` cleanup so
     * the stale floor doesn't survive into the new load.
     */
    private var hasAppliedOverrideBidFloor = false

    /**
     * Both flags stay false until a snapshot is assigned.
     */
    @Volatile
    override var consentSnapshot: ConsentSnapshot = ConsentSnapshot(false, false)

    /**
     * When overrideBidFloor is set, it is shown in place of bidFloor.
     */
    val bidFloorInfo: String
        get() = if (overrideBidFloor != null) "overrideBidFloor=$overrideBidFloor" else "bidFloor=$bidFloor"

    override val isReady: Boolean get() = ad.isReady

    @JvmField
    internal val scope = CoroutineScope(Dispatchers.Main)

    override fun destroy() {
        scope.cancel()
    }

    /**
     * Created on first access, including from isReady or setExtraParameter(). createAd reads
     * loadShowCallback and revenueCallback, which are initialised after this declaration, so
     * deferring creation keeps that read after construction. RewardedAdCallable case 0 runs
     * createAd.
     */
    private val ad: MaxRewardedAd by lazy(RewardedAdCallable(this, context, 0))

    @VisibleForTesting
    val loadShowCallback: MaxRewardedAdListener =
        ApplovinRewardedAdListener(this)

    /**
     * Requires the listener to also implement MaxAdRevenueListener. Otherwise this cast throws
     * ClassCastException when the object is constructed.
     */
    @VisibleForTesting
    val revenueCallback: MaxAdRevenueListener = loadShowCallback as MaxAdRevenueListener

    @JvmField
    internal val _invalidationCount = MutableStateFlow(0)

    override val invalidationCount: StateFlow<Int> = _invalidationCount.asStateFlow()

    override suspend fun loadAd(adLoadId: String, requestId: String): Boolean {
        // Must happen before ad.loadAd() so that a result left over from an earlier load is never
        // read as this load's outcome.
        _loadState.update { null }
        // Reset per-load terminal state so a new load doesn't see the previous
        // load's error or maxAdInfo. Without this, a successful retry would still
        // report the prior failure cause.
        maxAdInfo = null
        maxAdLoadErrorInfo = null
        maxAdShowErrorInfo = null
        this._requestId = requestId
        this._adLoadId = adLoadId
        ad.apply {
            // Local copies let the null checks smart-cast, and the value that is checked is the
            // same one that gets written.
            val overrideBidFloorKey = overrideBidFloorKey
            val overrideBidFloor = overrideBidFloor
            if (overrideBidFloorKey != null && overrideBidFloor != null) {
                GarsavanLogger.logInfo(
                    TAG, "Setting request level bid floor for $adUnitId " +
                        "($overrideBidFloorKey=$overrideBidFloor)",
                )
                // Locale.ROOT always uses '.' as the decimal separator. For example, 1.5 becomes
                // "1.50" rather than "1,50" under a comma locale.
                setExtraParameter(
                    overrideBidFloorKey, String.format(Locale.ROOT, "%.2f", overrideBidFloor)
                )
                hasAppliedOverrideBidFloor = true
            } else if (hasAppliedOverrideBidFloor && overrideBidFloorKey != null) {
                setExtraParameter(overrideBidFloorKey, null)
                hasAppliedOverrideBidFloor = false
            }
        }.loadAd()
        return _loadState.filterNotNull().first()
    }

    override fun showAd(
        activity: Activity,
        placementId: String?,
        customData: String?,
    ): SharedFlow<AdEvent> {
        // Results come through showFlow. MutableSharedFlow() has no replay, so only collectors
        // that are active at emission time receive a result.

        return showFlow.asSharedFlow()
            // Shown once the collector has subscribed, so it misses none of the show's events.
            .onSubscription { ad.showAd(placementId, customData, activity) }
    }

    override fun setExtraParameter(key: String, value: String?) {
        warnIfGarsavanManagedKey(key)
        ad.setExtraParameter(key, value)
    }

    override fun setLocalExtraParameter(key: String, value: Any?) {
        ad.setLocalExtraParameter(key, value)
    }

    override fun updateBidFloor(bidFloor: Double, overrideBidFloor: Double?) {
        // Both values are read only inside loadAd, so a change applies to the next load and not to
        // an ad already loaded.
        this.bidFloor = bidFloor
        this.overrideBidFloor = overrideBidFloor
    }

    override fun toString(): String =
        "ApplovinRewardedAd(adUnitId='$adUnitId', revenue=$revenue, " +
            "networkName='$networkName', adFormat='$adFormat', isReady=$isReady)"

    /** Logs a warning when a publisher extra parameter collides with an SDK-managed key. */
    private fun warnIfGarsavanManagedKey(key: String) {
        val overrideBidFloorKey = overrideBidFloorKey
        if (overrideBidFloorKey != null && key == overrideBidFloorKey) {
            GarsavanLogger.logWarning(
                TAG, "Publisher extra parameter '$key' collides with Garsavan's " +
                    "request-level bid floor for ${adUnitId}; Garsavan " +
                    "overwrites it on loads with a configured floor"
            )
            // A match on the floor key returns here, so each key gets at most one warning.
            return
        }
        // && binds tighter than ||. A key warns only when this unit itself enabled that flag.
        if (key == "disable_auto_retries" && disableAutoRetry ||
            key == "disable_back_to_back" && disableBackToBack
        ) {
            GarsavanLogger.logWarning(
                TAG, "Publisher extra parameter '$key' collides with Garsavan's " +
                    "per-unit configuration for $adUnitId \u2014 last writer wins (MET-13680)"
            )
        }
    }

    private fun Context.createAd(): MaxRewardedAd =
        (adProvider ?: RewardedAdCallable(this@ApplovinRewardedAd, this, 1)).invoke().apply {
            setListener(loadShowCallback)
            setRevenueListener(revenueCallback)
            setExpirationListener { oldAd, newAd ->
                GarsavanLogger.logInfo(
                    TAG,
                    "onExpiredAdReloaded: $adUnitId (revenue ${oldAd.revenue} -> ${newAd.revenue})",
                )
                // After the SDK swaps in the reloaded ad, the metadata getters report the
                // replacement rather than the expired ad.
                this@ApplovinRewardedAd.maxAdInfo = newAd
                expirationReporter?.notifyExpired(
                    adFormatType,
                    toInternalDto(
                        oldAd,
                        _requestId,
                        _adLoadId,
                        this@ApplovinRewardedAd.overrideBidFloor,
                        adFormatType.name,
                    ).toGarsavanAd(),
                    toInternalDto(
                        newAd,
                        _requestId,
                        _adLoadId,
                        this@ApplovinRewardedAd.overrideBidFloor,
                        adFormatType.name,
                    ).toGarsavanAd(),
                )
            }
            // These flags are written during creation, so a publisher value at the same key in the
            // initial maps replaces them.
            if (disableAutoRetry) {
                setExtraParameter("disable_auto_retries", "true")
            }
            if (disableBackToBack) {
                setExtraParameter("disable_back_to_back", "true")
            }
            // Ad-review payloads are only forwarded when a reporter was supplied.
            reviewReporter?.let { reporter ->
                setAdReviewListener { adReviewString, maxAd ->
                    reporter.dispatchAdResult(
                        adReviewString, toInternalDto(maxAd, requestId, adLoadId, null, null)
                    )
                }
            }
            // Apply pre-creation publisher parameters after the SDK-managed
            // flags above so a publisher value at the same key overrides the
            // default.
            applyInitialParameters()
        }

    /**
     * Flushes the initial parameter maps to the AppLovin instance. After
     * flush the maps are cleared so a second call cannot double-apply.
     */
    private fun MaxRewardedAd.applyInitialParameters() {
        // Returns early so no log line is written when there is nothing to apply.
        if (initialExtraParameters.isEmpty() && initialLocalExtraParameters.isEmpty()) return
        GarsavanLogger.logInfo(
            TAG,
            "Applying ${initialExtraParameters.size} extra / " +
                "${initialLocalExtraParameters.size} local extra pre-create parameter(s) " +
                "to ${this@ApplovinRewardedAd.adUnitId} (MET-13680)",
        )
        for ((key, value) in initialExtraParameters) {
            // The parameter is still applied after the warning. A value at the floor key holds
            // only until the next load that has a floor.
            warnIfGarsavanManagedKey(key)
            setExtraParameter(key, value)
        }
        for ((key, value) in initialLocalExtraParameters) {
            setLocalExtraParameter(key, value)
        }
        initialExtraParameters = emptyMap()
        initialLocalExtraParameters = emptyMap()
    }

    companion object {
        private const val TAG = "ApplovinRewardedAd"

        // RewardedAdCallable case 0: the `ad` lazy initializer.
        @JvmStatic
        fun createAd(ad: ApplovinRewardedAd, context: Context): MaxRewardedAd =
            with(ad) { context.createAd() }

        // RewardedAdCallable case 1: the underlying ad when no adProvider is given.
        @JvmStatic
        fun resolveRewardedAd(ad: ApplovinRewardedAd, context: Context): MaxRewardedAd =
            MaxRewardedAd.getInstance(ad.adUnitId, context)
    }
}
