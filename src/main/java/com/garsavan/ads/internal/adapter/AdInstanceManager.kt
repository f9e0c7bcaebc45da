/*
 * Creates, caches and loads interstitial and rewarded ad instances, one per ad unit id, for the
 * configured mediation (MAX or LevelPlay), and holds publisher extra parameters that arrive before
 * an instance exists. loadAds maps ad units to cached or newly built instances, and loadAndNotify
 * runs one instance's load and reports the outcome through a callback. findOrBufferAd either
 * returns the existing instance or records the value in a per-format buffer. When loadAds later
 * builds a MAX instance, the buffer is handed to it if the repository is in holdout. Instance maps
 * and buffer maps are shared state, and each buffer map is touched only while holding the lock of
 * its matching instance map.
 */
package com.garsavan.ads.internal.adapter

import android.content.Context
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.GarsavanMediationInfo.GarsavanMediationType
import com.garsavan.ads.internal.ConsentSnapshot
import com.garsavan.ads.internal.adapter.applovin.AdEventDispatcher
import com.garsavan.ads.internal.adapter.applovin.ApplovinInterstitialAd
import com.garsavan.ads.internal.adapter.applovin.ApplovinRewardedAd
import com.garsavan.ads.internal.adapter.applovin.ExpirationCallbackNotifier
import com.garsavan.ads.internal.adapter.levelplay.LevelPlayInterstitialAd
import com.garsavan.ads.internal.adapter.levelplay.LevelPlayRewardedAd
import com.garsavan.ads.internal.model.AdUnit
import com.garsavan.internal.backend.model.AdStore
import com.garsavan.internal.backend.model.RequestBodyFactory
import com.garsavan.internal.debug.LogSink
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.repository.RepositoryMarker
import com.garsavan.internal.service.ServiceIdentifier
import com.garsavan.internal.util.GarsavanLogger
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class AdInstanceManager(
    private val mediationType: GarsavanMediationType,
    private val context: Context,
    val identifierService: ServiceIdentifier,
    private val config: RequestBodyFactory,
    private val repository: RepositoryMarker,
    private val applovinInterstitialFactory: AdEventDispatcher,
    private val applovinRewardedFactory: ExpirationCallbackNotifier?,
    private val consentProvider: () -> ConsentSnapshot,
    private val debugProvider: AdStore,
) {
    /**
     * Keyed by ad unit id, so repeated loadAds calls for the same id reuse one instance instead of
     * building a new one.
     */
    @JvmField val interstitialAds = ConcurrentHashMap<String, FullscreenAd>()
    @JvmField val rewardedAds = ConcurrentHashMap<String, FullscreenAd>()
    /**
     * Read each time a MAX instance is built; a listed unit gets the auto-retry flag only when it
     * is not a fallback.
     */
    @Volatile var autoRetryUnitIds: List<String> = emptyList()
    @Volatile var b2bDisabledUnitIds: List<String> = emptyList()
    /**
     * Plain HashMaps. They are safe here only because every read and write happens inside
     * synchronized on interstitialAds or rewardedAds respectively.
     */
    private val interstitialParams = HashMap<String, AdCacheMaps>()
    private val rewardedParams = HashMap<String, AdCacheMaps>()
    /**
     * putIfAbsent returns null only on the first insert for an id, so the mismatch warning fires
     * once per ad unit for the life of this manager.
     */
    private val mismatchReported = ConcurrentHashMap<String, Boolean>()
    fun loadAds(
        adUnits: List<AdUnit>,
        adFormatType: GarsavanAdFormatType,
        placementFormatType: GarsavanAdFormatType,
        placementId: String,
    ): ArrayList<FullscreenAd>? {
        // An empty input returns null rather than an empty list, so callers can tell "nothing
        // requested" apart from a normal result.
        if (adUnits.isEmpty()) {
            GarsavanLogger.logWarning("AdInstanceManager", "No ad units provided for $placementId loading")
            return null
        }
        GarsavanLogger.logInfo(
            "AdInstanceManager",
            "Loading for $adFormatType from placement format $placementFormatType, has started ($placementId)",
        )
        // Read once per call, so every unit in this batch shares the same override key.
        val overrideBidFloorKey = (repository as ConfigRepository).mediationSettings?.overrideBidFloorKey
        // The output keeps the order of adUnits, and a duplicated id maps to the same instance;
        // for example, [A, B, A] gives [instA, instB, instA].
        return adUnits.mapTo(ArrayList<FullscreenAd>(adUnits.size)) { adUnit ->
            if (mediationType == GarsavanMediationType.MAX && adUnit.isFallback &&
                (adUnit.adUnitId in autoRetryUnitIds || adUnit.adUnitId in b2bDisabledUnitIds) &&
                mismatchReported.putIfAbsent(adUnit.adUnitId, true) == null
            ) {
                // Reached only for MAX fallback units that appear in either list, and only once
                // per id. Instance creation forces both flags to false for fallbacks anyway.
                GarsavanLogger.logWarning(
                    "AdInstanceManager",
                    "Backend config mismatch: adUnit ${adUnit.adUnitId} is elected as the " +
                        "fallback by /fetchStrategy but is in the /init-derived auto-retry/B2B " +
                        "disable set — /init and /fetchStrategy disagree on the fallback; backend " +
                        "should reconcile (MET-12490)",
                )
                (debugProvider() as LogSink).logContext(mapOf("adUnitId" to adUnit.adUnitId))
            }
            when (adFormatType) {
                GarsavanAdFormatType.INTER -> {
                    // Holding the map lock makes the lookup, the creation and the buffer hand-off
                    // a single step relative to findOrBufferAd. A parameter is therefore either
                    // buffered before the take or finds the finished instance.
                    synchronized(interstitialAds) {
                        // The lambda, including takeExtraParameters, runs only when no instance
                        // exists yet, so buffered parameters are consumed only at creation time.
                        interstitialAds.getOrPut(adUnit.adUnitId) {
                            createInterstitial(
                                adUnit,
                                overrideBidFloorKey,
                                takeExtraParameters(adUnit.adUnitId, interstitialParams),
                            )
                        }
                    }
                }
                GarsavanAdFormatType.REWARD -> {
                    synchronized(rewardedAds) {
                        rewardedAds.getOrPut(adUnit.adUnitId) {
                            createRewarded(
                                adUnit,
                                overrideBidFloorKey,
                                takeExtraParameters(adUnit.adUnitId, rewardedParams),
                            )
                        }
                    }
                }
                // error throws IllegalStateException, which aborts the whole mapping; no partial
                // list is returned.
                GarsavanAdFormatType.BANNER,
                GarsavanAdFormatType.MREC,
                -> error("${adFormatType.name} ads are not supported as fullscreen ads")
            }
        }
    }

    /**
     * Returns the ad on success and null on failure. On either path that returns normally,
     * onResult is called once, with a null message on success or the failure text otherwise.
     */
    suspend fun loadAndNotify(
        adFormatType: GarsavanAdFormatType,
        placementFormatType: GarsavanAdFormatType,
        ad: FullscreenAd,
        isHoldout: Boolean,
        adLoadId: String,
        requestId: String,
        onResult: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
    ): FullscreenAd? {
        // A fresh consent snapshot is stamped on the ad before every load, not only when it is
        // created.
        ad.consentSnapshot = consentProvider()
        return if (ad.loadAd(adLoadId, requestId)) {
            // The override floor is preferred when set; for example, 2.5 gives
            // "overrideBidFloor=2.5", otherwise a floor of 1.0 gives "bidFloor=1.0".
            val price = ad.overrideBidFloor?.let { "overrideBidFloor=$it" } ?: "bidFloor=${ad.bidFloor}"
            // Latency is taken as milliseconds; 1500 prints as 1.5s, and a missing latency prints
            // "null".
            val loadSeconds = ad.latency?.let { it.toDuration(DurationUnit.MILLISECONDS) }
            // The logged cpm is revenue times 1000; for example, a revenue of 0.002 logs about 2.
            GarsavanLogger.logInfo(
                "AdInstanceManager",
                "Load success ($loadSeconds) $adFormatType ad from placement " +
                    "format $placementFormatType with adUnitId: ${ad.adUnitId} (" +
                    "$price), cpm: ${ad.revenue?.let { it * 1000 }}",
            )
            onResult(ad, placementFormatType, isHoldout, null)
            ad
        } else {
            // The same text is both logged and passed to onResult as the error message.
            val message = "Load failed $adFormatType ad from placement format $placementFormatType" +
                " with adUnitId: ${ad.adUnitId} (" +
                "${ad.overrideBidFloor?.let { "overrideBidFloor=$it" } ?: "bidFloor=${ad.bidFloor}"}" +
                "). Reason: ${ad.loadErrorMsg}"
            GarsavanLogger.logInfo("AdInstanceManager", message)
            onResult(ad, placementFormatType, isHoldout, message)
            null
        }
    }

    /**
     * Caller must hold the lock of the matching instance map. The entry is removed
     * unconditionally, so outside holdout a buffered value is discarded and null is returned.
     */
    private fun takeExtraParameters(
        adUnitId: String,
        buffers: HashMap<String, AdCacheMaps>,
    ): AdCacheMaps? {
        val pending = buffers.remove(adUnitId)?.takeIf { (repository as ConfigRepository).inHoldout }
            ?: return null
        GarsavanLogger.logInfo(
            "AdInstanceManager",
            "${pending.params.size} extra / ${pending.local.size} local extra buffered " +
                "parameter(s) for $adUnitId handed to its instance; applied on first MAX touch " +
                "(MET-13680)",
        )
        return pending
    }

    /**
     * For MAX, the auto-retry and B2B flags are true only for non-fallback units in the lists; a
     * fallback unit listed in autoRetryUnitIds still gets false. The LevelPlay branch ignores
     * pending and the override key and passes config as onCountryReceived.
     */
    private fun createInterstitial(
        adUnit: AdUnit,
        overrideBidFloorKey: String?,
        pending: AdCacheMaps?,
    ): FullscreenAd {
        return when (mediationType) {
            GarsavanMediationType.MAX -> ApplovinInterstitialAd(
                adUnit.adUnitId,
                !adUnit.isFallback && adUnit.adUnitId in autoRetryUnitIds,
                !adUnit.isFallback && adUnit.adUnitId in b2bDisabledUnitIds,
                adUnit.overrideBidFloor,
                overrideBidFloorKey,
                adUnit.bidFloor,
                adUnit.isFallback,
                context,
                applovinInterstitialFactory,
                applovinRewardedFactory,
                null,
                pending?.params ?: emptyMap(),
                pending?.local ?: emptyMap(),
            )

            GarsavanMediationType.LevelPlay -> LevelPlayInterstitialAd(
                context,
                adUnit.adUnitId,
                adUnit.bidFloor,
                adUnit.overrideBidFloor,
                adUnit.isFallback,
                onCountryReceived = config,
            )
        }
    }

    /**
     * Same rules as createInterstitial, building rewarded classes instead.
     */
    private fun createRewarded(
        adUnit: AdUnit,
        overrideBidFloorKey: String?,
        pending: AdCacheMaps?,
    ): FullscreenAd {
        return when (mediationType) {
            GarsavanMediationType.MAX -> ApplovinRewardedAd(
                adUnit.adUnitId,
                !adUnit.isFallback && adUnit.adUnitId in autoRetryUnitIds,
                !adUnit.isFallback && adUnit.adUnitId in b2bDisabledUnitIds,
                adUnit.overrideBidFloor,
                overrideBidFloorKey,
                adUnit.bidFloor,
                adUnit.isFallback,
                context,
                applovinInterstitialFactory,
                applovinRewardedFactory,
                null,
                pending?.params ?: emptyMap(),
                pending?.local ?: emptyMap(),
            )

            GarsavanMediationType.LevelPlay -> LevelPlayRewardedAd(
                context,
                adUnit.adUnitId,
                adUnit.bidFloor,
                adUnit.overrideBidFloor,
                adUnit.isFallback,
                onCountryReceived = config,
            )
        }
    }

    /**
     * Returns the existing instance so the caller can apply its value directly. Otherwise it runs
     * updateBuffer on this id's buffer and returns null. It also returns null, without buffering,
     * for non-fullscreen formats, for LevelPlay and outside holdout.
     */
    fun findOrBufferAd(
        adFormatType: GarsavanAdFormatType,
        adUnitId: String,
        key: String,
        updateBuffer: (AdCacheMaps) -> Unit,
    ): FullscreenAd? {
        val (ads, buffers) = when (adFormatType) {
            GarsavanAdFormatType.INTER -> interstitialAds to interstitialParams
            GarsavanAdFormatType.REWARD -> rewardedAds to rewardedParams
            GarsavanAdFormatType.BANNER,
            GarsavanAdFormatType.MREC,
            -> {
                GarsavanLogger.logWarning(
                    "AdInstanceManager",
                    "$key: $adFormatType is not a fullscreen format (adUnitId: $adUnitId)",
                )
                return null
            }
        }
        // Checked before taking the lock, so nothing is ever buffered under LevelPlay.
        if (mediationType == GarsavanMediationType.LevelPlay) {
            GarsavanLogger.logWarning(
                "AdInstanceManager",
                "$key is not supported on LevelPlay; value for $adUnitId dropped (MET-13680)",
            )
            return null
        }
        return synchronized(ads) {
            // Outside holdout the whole buffer map for this format is cleared, not just the entry
            // for this id.
            if (!(repository as ConfigRepository).inHoldout) {
                buffers.clear()
                GarsavanLogger.logWarning(
                    "AdInstanceManager",
                    "$key: publisher parameters are supported only in holdout; " +
                        "trial value for $adUnitId dropped",
                )
                return null
            }
            // When an instance already exists, updateBuffer is not called. Otherwise getOrPut
            // makes one AdCacheMaps per id, and repeated calls keep adding to that same buffer.
            ads[adUnitId] ?: run {
                updateBuffer(buffers.getOrPut(adUnitId) { AdCacheMaps() })
                GarsavanLogger.logWarning(
                    "AdInstanceManager",
                    "$key: no $adFormatType instance for $adUnitId yet; buffered. Applied only if " +
                        "the SDK creates an holdout instance under this id; an unused unit's value " +
                        "may never apply (MET-13680)",
                )
                null
            }
        }
    }
}
