/*
 * Records an ad-hidden event: the AdEvent fields it overrides plus an optional placementTag. It is
 * encoded with kotlinx.serialization, and because of EncodeDefault the eventType is present in
 * every output.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

/**
 * Only mediationCountryCode and environmentAttributes have defaults, so every other field,
 * including the nullable ones, must be passed explicitly.
 */
@Serializable
internal data class AdHiddenEvent(
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    override val requestId: String,
    override val adLoadId: String,
    override val cpmFloorAdUnitId: String,
    override val adFormat: String,
    override val adSource: String?,
    override val creativeId: String?,
    override val mediationCountryCode: String? = null,
    override val isHoldout: Boolean?,
    override val initOutcome: InitOutcome?,
    val placementTag: String?,
    override val environmentAttributes: EnvironmentAttributes? = null,
) : AdEvent() {
    // Always written, even though it only ever holds its default
    @EncodeDefault
    override val eventType: String = "adHidden"

    companion object
}
