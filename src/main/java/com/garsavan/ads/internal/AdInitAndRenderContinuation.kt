package com.garsavan.ads.internal

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.internal.backend.model.InitOutcome
import com.garsavan.internal.repository.ConfigRepository

internal object AdInitAndRenderContinuation {

    /**
     * A null callback means nothing is reported. The callback also receives controller.mediatorName,
     * unlike the untagged variant below.
     */
    suspend fun notifyMediationNotInitialized(
        callback: (suspend (String, String, InitOutcome?, Boolean, String) -> Unit)?,
        format: GarsavanAdFormatType,
        controller: GarsavanAdsImpl,
        enabled: Boolean
    ) {
        if (callback != null) {
            callback(
                format.name,
                "Mediation SDK is not initialized",
                (controller.settings as ConfigRepository).initOutcome,
                enabled,
                controller.mediatorName
            )
        }
    }

    /**
     * Sends the same message and init outcome as the tagged variant, without a report tag.
     * controller.settings must be a ConfigRepository.
     */
    suspend fun notifyFallbackNotInitialized(
        callback: (suspend (String, String, InitOutcome?, Boolean) -> Unit)?,
        format: GarsavanAdFormatType,
        controller: GarsavanAdsImpl,
        enabled: Boolean
    ) {
        if (callback != null) {
            callback(
                format.name,
                "Mediation SDK is not initialized",
                (controller.settings as ConfigRepository).initOutcome,
                enabled
            )
        }
    }
}
