/*
 * Reports ad show failures, estimated revenue and bid responses to event repositories. The first
 * two methods take a GarsavanAdsImpl controller and read the init outcome from its settings. The
 * bid response method takes an AdLoadingService instead and reads that service's init state,
 * country code, report tag and consent provider. Each method downcasts its inputs, such as AdEvent
 * to Failed or Revenue and settings to ConfigRepository, and throws on a mismatched type, so
 * callers must match the event kind to the method.
 */
package com.garsavan.ads.internal

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.adapter.AdEvent
import com.garsavan.ads.internal.adapter.Failed
import com.garsavan.ads.internal.adapter.FullscreenAd
import com.garsavan.ads.internal.adapter.Revenue
import com.garsavan.ads.internal.adapter.ServedAdSnapshot
import com.garsavan.ads.internal.repository.trackAdShowFailed
import com.garsavan.ads.internal.repository.trackBidResponse
import com.garsavan.ads.internal.repository.trackEstimatedAdRevenue
import com.garsavan.ads.internal.service.AdLoadingService
import com.garsavan.internal.repository.ConfigRepository

internal object AdEventReportContinuation {

    /**
     * event must be a Failed. The message joins the format name with the error's message,
     * which may itself be null.
     */
    suspend fun reportShowFailed(
        controller: GarsavanAdsImpl,
        internal: GarsavanAdInternal,
        type: GarsavanAdFormatType,
        enabled: Boolean,
        event: AdEvent
    ) {
        // The ad format sent is the caller's type.name rather than a field of internal, and no
        // placement tag is passed.
        controller.repository.trackAdShowFailed(
            (controller.settings as ConfigRepository).initOutcome,
            internal.requestId,
            internal.adLoadId,
            type.name,
            internal.networkName,
            internal.creativeId,
            "Show failed for ${type.name}, Error: ${(event as Failed).error.message}",
            internal.adUnitId,
            enabled
        )
    }

    /**
     * Ad details come from the event's own dto, not from a loaded ad, so event must be a
     * Revenue.
     */
    suspend fun reportRevenue(
        controller: GarsavanAdsImpl,
        type: GarsavanAdFormatType,
        enabled: Boolean,
        event: AdEvent,
        showInfo: ServedAdSnapshot?
    ) {
        val dto = (event as Revenue).garsavanAd
        // Consent falls back to the value from controller.diContainer when showInfo or its consent
        // is null. Without showInfo, the bid floor and fallback flag are sent as null.
        controller.repository.trackEstimatedAdRevenue(
            dto.requestId,
            dto.adLoadId,
            dto.placementTag,
            dto.adUnitId,
            dto.adFormat,
            dto.networkName,
            dto.revenue,
            dto.creativeId,
            enabled,
            (controller.settings as ConfigRepository).initOutcome,
            type.name,
            controller.initAdapter.countryCode,
            controller.mediatorName,
            showInfo?.consent ?: controller.diContainer.invoke(),
            showInfo?.overrideBidFloor,
            showInfo?.isFallback
        )
    }

    suspend fun reportEstimated(
        reporter: AdLoadingService,
        internal: GarsavanAdInternal,
        errorMessage: String?,
        type: GarsavanAdFormatType,
        enabled: Boolean
    ) {
        // Success is true when errorMessage is null, empty or whitespace only, so "  " counts as
        // success while "timeout" does not. Consent, bid floor and fallback flag come from a
        // FullscreenAd only; other ad types send the provider's consent and two nulls.
        reporter.eventRepository.trackBidResponse(
            internal.requestId,
            internal.adLoadId,
            internal.placementTag,
            internal.adFormat,
            internal.networkName,
            internal.adUnitId,
            errorMessage == null || errorMessage.isBlank(),
            errorMessage,
            internal.revenue,
            internal.creativeId,
            enabled,
            (reporter.initState as ConfigRepository).initOutcome,
            internal.latency,
            type.name,
            reporter.countryCodeProvider.invoke() as String?,
            reporter.reportTag,
            (internal as? FullscreenAd)?.consentSnapshot ?: reporter.consentProvider.invoke(),
            (internal as? FullscreenAd)?.overrideBidFloor,
            (internal as? FullscreenAd)?.isFallback
        )
    }
}
