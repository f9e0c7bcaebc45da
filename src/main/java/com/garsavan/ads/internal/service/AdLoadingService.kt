package com.garsavan.ads.internal.service

import com.garsavan.ads.GarsavanAdDto
import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.toGarsavanAd
import com.garsavan.ads.internal.AdEventReportContinuation
import com.garsavan.ads.internal.ConsentSnapshot
import com.garsavan.ads.internal.adapter.AdAdapter
import com.garsavan.ads.internal.adapter.AdLoadException
import com.garsavan.ads.internal.adapter.AdResult
import com.garsavan.ads.internal.adapter.FullscreenAd
import com.garsavan.ads.internal.adapter.FullscreenAdSlot
import com.garsavan.ads.internal.adapter.FullscreenAdapter
import com.garsavan.ads.internal.adapter.NoFill
import com.garsavan.ads.internal.adapter.Success
import com.garsavan.ads.internal.model.AdUnit
import com.garsavan.ads.internal.repository.trackAdSkippedCooldown
import com.garsavan.internal.repository.ConfigRepository
import com.garsavan.internal.repository.EventRepository
import com.garsavan.internal.repository.RepositoryMarker
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume

/**
 * countryCodeProvider returns the mediation country code (a String or null); initState is the
 * ConfigRepository.
 */
internal class AdLoadingService(
    private val scope: CoroutineScope,
    val eventRepository: EventRepository,
    private val adapter: AdAdapter,
    private val formatType: GarsavanAdFormatType,
    val countryCodeProvider: () -> Any?,
    val reportTag: String,
    val initState: RepositoryMarker,
    val consentProvider: () -> ConsentSnapshot?,
) {

    /**
     * One-shot load of a single ad unit.
     *
     * Returns the ad directly to the caller without starting continuous loading.
     */
    suspend fun requestAd(tagId: String, requestId: String, overrideBidFloor: Double?): AdResult {
        // Only the tag ID and the caller's override floor are set; every other ad unit field
        // keeps its default.
        val adUnit = AdUnit(adUnitId = tagId, overrideBidFloor = overrideBidFloor)
        // Throws ClassCastException unless the adapter is a FullscreenAdapter.
        return (adapter as FullscreenAdapter)
            .loadHoldout(formatType, adUnit, requestId, ::trackAdSequentialCall)
            .fold(
                onSuccess = { Success(it.toGarsavanAd()) },
                onFailure = { error ->
                    NoFill(
                        (error as? AdLoadException)?.error
                            ?: GarsavanAdError(error.message ?: "Unknown error", tagId)
                    )
                }
            )
    }

    fun onAdShown() {
        val loader = (adapter as FullscreenAdapter).adLoadingHandler
        // Does nothing if continuous loading never started for this format.
        val state = loader.strategyStates[formatType] ?: return

        // Record a fresh identifier as the current ad reference.
        state.adRef.set(loader.adInstanceManager.identifierService.getIdentifier())

        GarsavanLogger.logInfo("ContinuousLoadingStrategy", "Ad shown for $formatType, signaling both loops")
        // Wake up both loops if they are waiting.
        state.fallbackQueueSignal.getAndSet(null)?.resume(Unit)
        state.highCpmSignal.getAndSet(null)?.resume(Unit)
    }

    /**
     * Continuous loading API.
     *
     * Starts the background loaders for this format if they are not running yet and
     * **waits for a loaded ad**, returning it as an [AdResult]. If an ad is already
     * ready, returns it immediately.
     */
    suspend fun loadAd(tagId: String?): AdResult {
        val tracker = ::trackAdSequentialCall
        val cooldown = ::trackCooldownSkip
        val loader = (adapter as FullscreenAdapter).adLoadingHandler
        // Blank tag IDs count as absent, so they neither replace the expected tag ID nor bump its
        // version.
        val newTagId = tagId?.takeIf { it.isNotBlank() }
        // The lock makes the check and the insert one step, so concurrent callers start only one
        // pair of loops per format.
        val wasFirstStart = synchronized(loader.strategyStates) {
            // Read before the write below, so it reflects whether any tag ID was recorded earlier.
            val isFirst = loader.expectedTagIds[formatType] == null
            if (newTagId != null) loader.expectedTagIds[formatType] = newTagId

            if (loader.strategyStates.containsKey(formatType)) {
                GarsavanLogger.logInfo("ContinuousLoadingStrategy", "Loading already started for $formatType, skipping")
                return@synchronized isFirst
            }

            GarsavanLogger.logInfo("ContinuousLoadingStrategy", "Starting continuous loading for $formatType")
            // Replay of 1 lets a waiter that subscribes after the emit still see the latest
            // signal.
            val adSignal = MutableSharedFlow<Unit>(replay = 1)
            loader.adSignals[formatType] = adSignal
            val onAdLoaded: () -> Unit = { adSignal.tryEmit(Unit) }
            val adRef = AtomicReference(loader.adInstanceManager.identifierService.getIdentifier())
            // Lazy start means both jobs are stored in strategyStates before either loop runs.
            val highCpmJob = loader.scope.launch(start = CoroutineStart.LAZY) {
                loader.runHighCpmLoop(formatType, adRef, tracker, onAdLoaded)
            }
            val fallbackQueueJob = loader.scope.launch(start = CoroutineStart.LAZY) {
                loader.runFallbackQueueLoop(formatType, adRef, tracker, cooldown, onAdLoaded)
            }
            loader.strategyStates[formatType] = FullscreenAdSlot(adRef, highCpmJob, fallbackQueueJob)
            highCpmJob.start()
            fallbackQueueJob.start()
            isFirst
        }

        // The version is bumped only on the first non-blank tag ID for this format, outside the
        // lock.
        if (wasFirstStart && newTagId != null) {
            loader.expectedTagIdVersion.update { it + 1 }
        }

        // Use a ready ad if there is one, otherwise wait for the loaders to deliver one
        val ad: FullscreenAd = loader.readyAd(formatType) ?: run {
            val adSignal = loader.adSignals[formatType]
                ?: error("Loading not started for $formatType")
            // Each signal re-checks for a ready ad; signals with none are skipped, so this
            // suspends until an ad is actually available.
            adSignal.map { loader.readyAd(formatType) }.filterNotNull().first()
        }

        GarsavanLogger.logInfo("AdLoader", "Ad loaded for $formatType: ${ad.adUnitId}")
        val dto = GarsavanAdDto(
            ad.adUnitId,
            ad.revenue,
            ad.networkName,
            ad.placementTag,
            ad.adFormat,
            ad.creativeId,
            ad.latency,
            ad.networkPlacement,
            ad.revenuePrecision,
            ad.waterfallInfo,
            ad.overrideBidFloor
        )
        return Success(dto)
    }

    /**
     * Reports one load as a bid response, without waiting for the report; errorMessage is null
     * for a filled load.
     */
    private fun trackAdSequentialCall(
        ad: GarsavanAdInternal,
        format: GarsavanAdFormatType,
        isHoldout: Boolean,
        errorMessage: String?
    ) {
        scope.launch {
            AdEventReportContinuation.reportEstimated(this@AdLoadingService, ad, errorMessage, format, isHoldout)
        }
    }

    /**
     * Reports a strategy ad unit skipped while in its cooldown, without waiting for the report.
     */
    private fun trackCooldownSkip(requestId: String, adFormat: String, adUnitId: String) {
        scope.launch {
            eventRepository.trackAdSkippedCooldown(
                adUnitId,
                requestId,
                adFormat,
                reportTag,
                countryCodeProvider() as String?,
                (initState as ConfigRepository).initOutcome,
                consentProvider(),
            )
        }
    }
}
