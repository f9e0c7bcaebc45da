/*
 * Forwards click and dismiss events for a served ad dto to the controller's repository tracking
 * calls. Both methods get the init outcome by casting controller.settings to ConfigRepository.
 * They pass the dto's request, load, placement, unit, format, network and creative fields in the
 * same order, followed by the enabled flag.
 */
package com.garsavan.ads.internal

import com.garsavan.ads.GarsavanAdInternalDto
import com.garsavan.ads.internal.repository.trackAdClicked
import com.garsavan.ads.internal.repository.trackAdHidden
import com.garsavan.internal.repository.ConfigRepository

internal object AdDtoReportContinuation {

    /**
     * Takes the same arguments as reportDismissDto, and only the reporter call differs.
     * controller.settings must be a ConfigRepository.
     */
    suspend fun reportClickDto(
        controller: GarsavanAdsImpl,
        dto: GarsavanAdInternalDto,
        enabled: Boolean
    ) {
        controller.repository.trackAdClicked(
            (controller.settings as ConfigRepository).initOutcome,
            dto.requestId,
            dto.adLoadId,
            dto.placementTag,
            dto.adUnitId,
            dto.adFormat,
            dto.networkName,
            dto.creativeId,
            enabled
        )
    }

    /**
     * If controller.settings is not a ConfigRepository, the cast throws ClassCastException before
     * trackAdHidden is called, so nothing is reported.
     */
    suspend fun reportDismissDto(
        controller: GarsavanAdsImpl,
        dto: GarsavanAdInternalDto,
        enabled: Boolean
    ) {
        controller.repository.trackAdHidden(
            (controller.settings as ConfigRepository).initOutcome,
            dto.requestId,
            dto.adLoadId,
            dto.placementTag,
            dto.adUnitId,
            dto.adFormat,
            dto.networkName,
            dto.creativeId,
            enabled
        )
    }
}
