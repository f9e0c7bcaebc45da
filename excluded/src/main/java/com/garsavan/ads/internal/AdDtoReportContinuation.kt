package com.garsavan.ads.internal

import com.garsavan.ads.GarsavanAdInternalDto
import com.garsavan.internal.repository.InitStateRepository
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.w
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.y
import unnamed.MraidStateHolder
import unnamed.MutableStateSlot

internal object AdDtoReportContinuation {

    /**
     * Takes the same arguments as reportDismissDto, and only the reporter call differs. initState
     * must be an InitStateRepository.
     */
    suspend fun reportInstallDto(
        controller: AdsController,
        dto: GarsavanAdInternalDto,
        enabled: Boolean
    ) {
        com.garsavan.ads.internal.repository.AdEventReporter.reportInstall(
            (controller.initState as InitStateRepository).initOutcome,
            controller.eventRepository,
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

    suspend fun reportDismissDto(
        controller: AdsController,
        dto: GarsavanAdInternalDto,
        enabled: Boolean
    ) {
        com.garsavan.ads.internal.repository.AdEventReporter.reportDismiss(
            (controller.initState as InitStateRepository).initOutcome,
            controller.eventRepository,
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
     * Replaces the held state with a fresh w built from enabled and value. holder.stateFlow must
     * be a MutableStateSlot, or the cast throws.
     */
    suspend fun deliverMraidEvent(
        holder: MraidStateHolder,
        enabled: Boolean,
        value: y
    ) {
        (holder.stateFlow as MutableStateSlot).updateState(null, w(enabled, value))
    }
}
