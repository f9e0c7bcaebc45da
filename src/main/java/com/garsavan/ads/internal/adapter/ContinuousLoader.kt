/*
 * Each loop repeats four steps. It reads the config version, builds its unit list from the current
 * strategy, loads through loadCycle, loadWaterfall and AdInstanceManager, then parks in
 * keepUntilConsumed until its ad is shown or invalidated. The two loops of a format share one
 * FullscreenAdSlot: they write highCpmAd and fallbackAd, which readyAd reads from other threads,
 * and they share the start times in LoadTracker. adRef is the hand-off with the show path: its
 * value is the ad load id for the next load, and a change to it wakes a parked loop. When there is
 * nothing to load, a loop waits for configUpdates to move instead of polling.
 */
package com.garsavan.ads.internal.adapter

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.model.AdUnit
import com.garsavan.internal.network.ConnectivityMonitor
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.repository.RepositoryMarker
import com.garsavan.internal.util.GarsavanLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Continuous loading for trial users, shared by the interstitial and rewarded AdLoadingService.
 * For each format AdLoadingService starts two loops. The high-CPM loop walks the strategy's
 * high-CPM units from the highest bid floor down and keeps the first ad that loads. The fallback
 * queue loop walks the high-CPM units of the cooldown group, skipping those whose cooldown has not
 * passed, then the fallback unit, and keeps the first ad that loads. Each loop keeps its ad until
 * it is shown or invalidated, then loads again under the ad load id that the show renewed.
 *
 * DependencyContainer sets every field before the loader is used.
 */
internal class ContinuousLoader {
    lateinit var scope: CoroutineScope
    lateinit var adInstanceManager: AdInstanceManager
    lateinit var repository: RepositoryMarker
    lateinit var connectivityMonitor: ConnectivityMonitor
    /**
     * recordLoad is called only for loads that actually start, and loadWaterfall's cooldown check
     * reads the same tracker.
     */
    lateinit var loadTracker: LoadTracker

    /**
     * Loop state per format, stored by AdLoadingService before it starts the two loops.
     */
    lateinit var strategyStates: ConcurrentHashMap<GarsavanAdFormatType, FullscreenAdSlot>

    /**
     * Latest non-blank ad unit id that the publisher passed per format; it is the fallback unit
     * when the strategy has none.
     */
    lateinit var expectedTagIds: ConcurrentHashMap<GarsavanAdFormatType, String>

    /**
     * Emits each time a loop of the format keeps a new ready ad.
     */
    lateinit var adSignals: ConcurrentHashMap<GarsavanAdFormatType, MutableSharedFlow<Unit>>

    /**
     * Bumped when the first expected tag id of a format is recorded.
     */
    lateinit var expectedTagIdVersion: MutableStateFlow<Int>

    /**
     * Config version: it changes when the strategy is rebuilt or expectedTagIdVersion changes.
     */
    lateinit var configUpdates: Flow<Int>

    /**
     * The ad a loop of the format keeps and that is still ready, the high-CPM one first.
     */
    fun readyAd(format: GarsavanAdFormatType): FullscreenAd? {
        // A format whose state AdLoadingService has not stored yet has no ready ad.
        val state = strategyStates[format] ?: return null
        // isReady is checked again here, so an ad that a loop still holds but that is no longer
        // ready is skipped.
        return listOfNotNull(state.highCpmAd, state.fallbackAd).firstOrNull { it.isReady }
    }

    /**
     * Never returns by itself and ends only when its coroutine is cancelled. adRef holds the ad
     * load id for the next load and tracker gets each load's outcome. onAdLoaded runs after
     * highCpmAd is set, so code woken by it already finds the ad through readyAd.
     */
    suspend fun runHighCpmLoop(
        format: GarsavanAdFormatType,
        adRef: AtomicReference<String>,
        tracker: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
        onAdLoaded: () -> Unit,
    ) {
        // getValue throws when the format's state is missing, so this loop must start after
        // AdLoadingService stores it.
        val state = strategyStates.getValue(format)
        // Created once per loop and reused for every wait.
        val waiting = ContinuousLoadingStrategy(this, Dispatchers.Default)
        while (true) {
            // Read before the units, so a change in between ends the wait below at once.
            val version = configUpdates.first()
            // Cooldown-group units are left to the fallback queue loop, so no unit is loaded by
            // both loops.
            val units = partition(format).highCpm.filter { !it.inCooldownGroup }
            if (units.isEmpty()) {
                awaitConfigChange(waiting, version, "No high-CPM $format ad units yet, waiting for a strategy")
                continue
            }
            // A failed cycle has already waited RETRY_DELAY_MS, so the loop restarts with a fresh
            // config read and unit list.
            val loaded = loadCycle(format, units, adRef, tracker, null) ?: continue
            state.highCpmAd = loaded.ad
            onAdLoaded()
            keepUntilConsumed(loaded, adRef, state.highCpmSignal)
            // The ad is cleared only after the wait ends, so readyAd can return it until it is
            // shown or invalidated. The next pass loads under the adRef value that the show
            // renewed.
            state.highCpmAd = null
        }
    }

    /**
     * Same cycle as runHighCpmLoop, except that cooldown is called for each unit skipped because
     * it is cooling down.
     */
    suspend fun runFallbackQueueLoop(
        format: GarsavanAdFormatType,
        adRef: AtomicReference<String>,
        tracker: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
        cooldown: (String, String, String) -> Unit,
        onAdLoaded: () -> Unit,
    ) {
        val state = strategyStates.getValue(format)
        val waiting = ContinuousLoadingStrategy(this, Dispatchers.Default)
        while (true) {
            val version = configUpdates.first()
            val partition = partition(format)
            // Order matters: cooldown-group units come first, highest floor first as partition
            // sorts them, and the fallback comes last. For units A (floor 5) and B (floor 3), both
            // in the cooldown group, and fallback F, the queue is A, B, F, so F loads only if A
            // and B were skipped or failed.
            val queue = partition.highCpm.filter { it.inCooldownGroup } + listOfNotNull(partition.fallback)
            // The queue is empty only when the strategy has no cooldown-group unit and there is
            // neither a strategy fallback nor an expected tag id.
            if (queue.isEmpty()) {
                awaitConfigChange(waiting, version, "No fallback $format ad unit yet, waiting for a strategy or an ad unit id")
                continue
            }
            val loaded = loadCycle(format, queue, adRef, tracker, cooldown) ?: continue
            state.fallbackAd = loaded.ad
            onAdLoaded()
            keepUntilConsumed(loaded, adRef, state.fallbackQueueSignal)
            state.fallbackAd = null
        }
    }

    /**
     * Loads units in order under the strategy's request id and the current ad load id. Returns
     * null after waiting RETRY_DELAY_MS when offline or when no unit loaded.
     */
    private suspend fun loadCycle(
        format: GarsavanAdFormatType,
        units: List<AdUnit>,
        adRef: AtomicReference<String>,
        tracker: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
        cooldown: ((String, String, String) -> Unit)?,
    ): LoadedAd? {
        // When offline, no unit is tried and no cooldown starts; the caller loops back after the
        // delay.
        if (!connectivityMonitor.isOnline()) {
            GarsavanLogger.logInfo(TAG, "Offline, $format loading retries in ${RETRY_DELAY_MS}ms")
            delay(RETRY_DELAY_MS)
            return null
        }
        // repository must also be a ConfigRepository, or this cast throws.
        val config = repository as ConfigRepository
        val strategy = config.adStrategy
        // Without a strategy the config's fallbackRequestId is used and cooldownSeconds is 0. A
        // cooldown of 0 makes isCoolingDown false for every unit, so nothing is skipped.
        val requestId = strategy?.requestId ?: config.fallbackRequestId
        val cooldownSeconds = strategy?.forFormat(format)?.cooldownSeconds ?: 0
        // adRef is read once, so every unit of this cycle loads under one ad load id even if a
        // show renews it during the cycle.
        val loaded = loadWaterfall(units, cooldownSeconds, format, requestId, adRef.get(), tracker, cooldown)
        // Waiting here on failure means each loop tries at most one cycle every RETRY_DELAY_MS.
        if (loaded == null) {
            delay(RETRY_DELAY_MS)
        }
        return loaded
    }

    /**
     * Tries units in order and returns the first that loads. With a cooldown callback, a unit of
     * the cooldown group that started a load less than cooldownSeconds ago is skipped and
     * reported as (requestId, format, adUnitId).
     */
    suspend fun loadWaterfall(
        units: List<AdUnit>,
        cooldownSeconds: Int,
        format: GarsavanAdFormatType,
        requestId: String,
        adLoadId: String,
        tracker: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
        cooldown: ((String, String, String) -> Unit)?,
    ): LoadedAd? {
        // skipped counts only cooldown skips, so the log's first figure is the number of units
        // actually tried.
        var skipped = 0
        for (unit in units) {
            // Without a cooldown callback, as in the high-CPM loop, no unit is ever skipped.
            if (cooldown != null && unit.inCooldownGroup && loadTracker.isCoolingDown(unit.adUnitId, cooldownSeconds)) {
                GarsavanLogger.logInfo(TAG, "Skipping $format ad unit ${unit.adUnitId}: in its ${cooldownSeconds}s cooldown")
                // A skip does not record a new start, so the unit's cooldown still counts from its
                // last real load.
                cooldown(requestId, format.name, unit.adUnitId)
                skipped++
                continue
            }
            val loaded = loadContinuousAd(unit, format, requestId, adLoadId, tracker)
            // The first success ends the walk, and later units are not tried.
            if (loaded != null) return loaded
        }
        GarsavanLogger.logInfo(TAG, "No $format ad loaded from ${units.size - skipped} ad unit(s), $skipped in cooldown")
        return null
    }

    /**
     * Loads one unit through its cached instance and returns it with the invalidation count read
     * before the load, or null when the load failed.
     */
    suspend fun loadContinuousAd(
        unit: AdUnit,
        format: GarsavanAdFormatType,
        requestId: String,
        adLoadId: String,
        tracker: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
    ): LoadedAd? {
        // The unit is passed alone, so the first instance returned is its own. A null result means
        // no instance was made and counts as a failed load.
        val ad = adInstanceManager.loadAds(listOf(unit), format, format, "trial")?.first() ?: return null
        // An ad that is already ready is kept as is, without starting another load.
        if (ad.isReady) return LoadedAd(ad, ad.invalidationCount.value)
        // The instance outlives strategies, so it takes this strategy's floors before loading.
        ad.updateBidFloor(unit.bidFloor, unit.overrideBidFloor)
        // The cooldown clock starts before the load, so a slow or failed load still counts toward
        // the unit's cooldown.
        loadTracker.recordLoad(unit.adUnitId)
        // The baseline is read before loading. An invalidation during the load therefore already
        // differs from it, and keepUntilConsumed drops the ad at once.
        val invalidationBaseline = ad.invalidationCount.value
        // loadAndNotify reports the outcome through tracker; a null result is a failed load.
        val loaded = adInstanceManager.loadAndNotify(format, format, ad, false, adLoadId, requestId, tracker)
            ?: return null
        return LoadedAd(loaded, invalidationBaseline)
    }

    /**
     * Suspends while the ad is ready and not invalidated. The loop parks in signal, which
     * AdLoadingService.onAdShown resumes after each show, and which an invalidation of the ad
     * resumes too.
     */
    private suspend fun keepUntilConsumed(
        loaded: LoadedAd,
        adRef: AtomicReference<String>,
        signal: AtomicReference<CancellableContinuation<Unit>>,
    ) = coroutineScope {
        val ad = loaded.ad
        // The ad is kept while it is still ready and has not been invalidated since its load;
        // either change ends the wait.
        fun isKept() = ad.isReady && ad.invalidationCount.value == loaded.invalidationBaseline
        // The mediation SDK bumps invalidationCount when an expired ad could not be reloaded.
        val invalidation = launch {
            // The watcher suspends until the count moves, then wakes the loop if it is parked.
            // getAndSet(null) takes the continuation so that it is resumed at most once.
            ad.invalidationCount.first { it != loaded.invalidationBaseline }
            signal.getAndSet(null)?.resume(Unit)
        }
        // A wake alone does not end the wait. If the ad is still ready and not invalidated, the
        // loop parks again under the new adRef value.
        while (isKept()) {
            // Read before parking, so a renewal between this read and the check below is still
            // detected.
            val seenAdRef = adRef.get()
            suspendCancellableCoroutine { cont ->
                signal.set(cont)
                cont.invokeOnCancellation(ClearOnFailure(signal))
                // onAdShown renews adRef before it signals, so a show before the slot was set is
                // not missed.
                if (adRef.get() != seenAdRef || !isKept()) {
                    // This check and the watcher both take the continuation with getAndSet(null),
                    // so neither of them resumes it twice.
                    signal.getAndSet(null)?.resume(Unit)
                }
            }
        }
        // The watcher may still be suspended, because a show or a loss of readiness ended the
        // wait. coroutineScope would wait for it forever without this cancel.
        invalidation.cancel()
    }

    /**
     * ContinuousLoadingStrategy logs message once and suspends until the config version differs
     * from version.
     */
    private suspend fun awaitConfigChange(waiting: ContinuousLoadingStrategy, version: Int, message: String) {
        waiting.start(version, message)
    }

    /**
     * The strategy's units of the format: the fallback (else the expected tag id as fallback) and
     * the others sorted by effective bid floor, highest first.
     */
    private fun partition(format: GarsavanAdFormatType): AdUnitPartition {
        // With no strategy, or no entry for the format, the list is empty and only an expected tag
        // id can supply a unit.
        val units = (repository as ConfigRepository).adStrategy?.forFormat(format)?.adUnits ?: emptyList()
        // The strategy's own fallback wins over the expected tag id. A unit built from the tag id
        // has only its id and isFallback set; every other field keeps AdUnit's default.
        val fallback = units.firstOrNull { it.isFallback }
            ?: expectedTagIds[format]?.let { AdUnit(adUnitId = it, isFallback = true) }
        // Fallback units after the first are left out of both the fallback and the sorted list.
        return AdUnitPartition(fallback, units.filter { !it.isFallback }.sortedWith(AdUnitComparator(1)))
    }

    private companion object {
        const val TAG = "ContinuousLoader"
        const val RETRY_DELAY_MS = 10_000L
    }
}
