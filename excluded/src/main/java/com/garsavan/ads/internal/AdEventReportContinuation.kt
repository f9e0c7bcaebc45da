package com.garsavan.ads.internal

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.adapter.AdEvent
import com.garsavan.ads.internal.adapter.FullscreenAd
import com.garsavan.ads.internal.adapter.FullscreenShowInfo
import com.garsavan.ads.internal.adapter.RevenuePaidEvent
import com.garsavan.ads.internal.adapter.ShowFailedEvent
import com.garsavan.ads.internal.service.AdLoadReporter
import com.garsavan.internal.repository.InitStateRepository

internal object AdEventReportContinuation {

    /**
     * event must be a ShowFailedEvent. The message joins the format name with the error's message,
     * which may itself be null.
     */
    suspend fun reportShowFailed(
        controller: AdsController,
        internal: GarsavanAdInternal,
        type: GarsavanAdFormatType,
        enabled: Boolean,
        event: AdEvent
    ) {
        com.garsavan.ads.internal.repository.AdEventReporter.reportShowFailed(
            (controller.initState as InitStateRepository).initOutcome,
            controller.eventRepository,
            internal.requestId,
            internal.adLoadId,
            type.name,
            internal.networkName,
            internal.creativeId,
            "Show failed for ${type.name}, Error: ${(event as ShowFailedEvent).error.message}",
            internal.adUnitId,
            enabled
        )
    }

    /**
     * Ad details come from the event's own dto, not from a loaded ad, so event must be a
     * RevenuePaidEvent.
     */
    suspend fun reportRevenue(
        controller: AdsController,
        type: GarsavanAdFormatType,
        enabled: Boolean,
        event: AdEvent,
        showInfo: FullscreenShowInfo?
    ) {
        val dto = (event as RevenuePaidEvent).ad
        com.garsavan.ads.internal.repository.AdEventReporter.reportAdRevenue(
            controller.eventRepository,
            dto.requestId,
            dto.adLoadId,
            dto.placementTag,
            dto.adUnitId,
            dto.adFormat,
            dto.networkName,
            dto.revenue,
            dto.creativeId,
            enabled,
            (controller.initState as InitStateRepository).initOutcome,
            type.name,
            controller.deviceInfo.countryCode,
            controller.reportTag,
            showInfo?.consentSnapshot ?: controller.consentProvider.invoke(),
            showInfo?.overrideBidFloor,
            showInfo?.isFallback
        )
    }

    /**
     * Success is true when errorMessage is null, empty or whitespace only. For example, "  "
     * counts as success and is still passed through as the message.
     */
    suspend fun reportEstimated(
        reporter: AdLoadReporter,
        internal: GarsavanAdInternal,
        errorMessage: String?,
        type: GarsavanAdFormatType,
        enabled: Boolean
    ) {
        com.garsavan.ads.internal.repository.AdEventReporter.reportAdLoad(
            reporter.eventRepository,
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
            (reporter.initState as InitStateRepository).initOutcome,
            internal.latency,
            type.name,
            reporter.countryCodeProvider.invoke(),
            reporter.reportTag,
            (internal as? FullscreenAd)?.consentSnapshot ?: reporter.consentProvider.invoke(),
            (internal as? FullscreenAd)?.overrideBidFloor,
            (internal as? FullscreenAd)?.isFallback
        )
    }
}
