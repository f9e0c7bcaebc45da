/*
 * Adapts one ad view's callbacks to EventRepository's tracking helpers and fills in the fixed
 * fields (request id, format name, mediator) from the constructor, so callers pass only the ad,
 * consent and message. The public scope and requestId let the view's Java listeners launch these
 * suspend calls and tag their other events with the same request id. Each method suspends until
 * the repository call returns and ignores the Result it gets back, so a failed dispatch never
 * reaches the caller.
 */
package com.garsavan.ads.internal

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.repository.trackAdClicked
import com.garsavan.ads.internal.repository.trackAdShowFailed
import com.garsavan.ads.internal.repository.trackBidResponse
import com.garsavan.ads.internal.repository.trackEstimatedAdRevenue
import com.garsavan.internal.backend.model.InitOutcome
import com.garsavan.internal.repository.EventRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Reports the events of one banner or MREC view: each load filled or failed, each impression with
 * its revenue, clicks and display failures. The ads it gets carry the view's per-load identifier
 * as their ids; the events take requestId, the strategy's request id when the view was made.
 * The holdout flag, init outcome and country code are read from the suppliers at each event.
 */
class AdViewEventTracker(
    private val eventRepository: EventRepository,
    @JvmField val scope: CoroutineScope,
    @JvmField val requestId: String,
    private val inHoldout: () -> Boolean,
    private val initOutcome: () -> InitOutcome?,
    private val format: GarsavanAdFormatType,
    private val countryCode: () -> String?,
    private val mediatorName: String,
) {
    /** A filled load: a filled bid response, with the ad's revenue as the winning bid. */
    suspend fun trackAdLoaded(ad: GarsavanAdInternal, consent: ConsentSnapshot) {
        // format.name is passed as placementFormat, separate from ad.adFormat, the format the ad
        // itself reports. The last two nulls leave overrideBidFloor and isFallbackAdUnit unset.
        eventRepository.trackBidResponse(
            requestId, ad.adLoadId, ad.placementTag, ad.adFormat, ad.networkName, ad.adUnitId,
            true, null, ad.revenue, ad.creativeId, inHoldout(), initOutcome(), ad.latency,
            format.name, countryCode(), mediatorName, consent, null, null,
        )
    }

    /** A failed load of adUnitId: an unfilled bid response with message as the reason. */
    suspend fun trackAdLoadFailed(
        adLoadId: String,
        adUnitId: String,
        message: String,
        latencyMs: Long?,
        consent: ConsentSnapshot,
    ) {
        // No ad exists, so placementTag, source, winning bid and creative are null, and
        // format.name is passed as both adFormat and placementFormat. latencyMs may be null and is
        // passed on as is.
        eventRepository.trackBidResponse(
            requestId, adLoadId, null, format.name, null, adUnitId,
            false, message, null, null, inHoldout(), initOutcome(), latencyMs,
            format.name, countryCode(), mediatorName, consent, null, null,
        )
    }

    /** An impression of a loaded ad, with the revenue it paid. */
    suspend fun trackImpression(ad: GarsavanAdInternal, consent: ConsentSnapshot) {
        // The ad's revenue becomes the event's totalAmount. As for loads, overrideBidFloor and
        // isFallbackAdUnit stay null.
        eventRepository.trackEstimatedAdRevenue(
            requestId, ad.adLoadId, ad.placementTag, ad.adUnitId, ad.adFormat, ad.networkName,
            ad.revenue, ad.creativeId, inHoldout(), initOutcome(), format.name, countryCode(),
            mediatorName, consent, null, null,
        )
    }

    /**
     * Clicks carry no consent and no country code. In this helper initOutcome is the first
     * argument, unlike in the bid response and revenue helpers.
     */
    suspend fun trackAdClicked(ad: GarsavanAdInternal) {
        eventRepository.trackAdClicked(
            initOutcome(), requestId, ad.adLoadId, ad.placementTag, ad.adUnitId, ad.adFormat,
            ad.networkName, ad.creativeId, inHoldout(),
        )
    }

    /**
     * message becomes the show-failed event's unfilledReason.
     */
    suspend fun trackAdShowFailed(ad: GarsavanAdInternal, message: String) {
        eventRepository.trackAdShowFailed(
            initOutcome(), requestId, ad.adLoadId, ad.adFormat, ad.networkName, ad.creativeId,
            message, ad.adUnitId, inHoldout(),
        )
    }
}
