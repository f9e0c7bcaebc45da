/*
 * Models the serializable record for an ad that failed to show: it fills the common ad-event
 * fields that AdEvent declares, adds a required unfilledReason, and fixes its type tag to
 * "adShowFailed".
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates this class's serializer. The nullable common fields have no
 * defaults, so callers must pass each one, even as null. Only environmentAttributes may be left
 * out, and then it is null.
 */
@Serializable
data class AdShowFailedEvent(
    // Required - common fields
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    override val requestId: String?,
    override val adLoadId: String?,
    override val cpmFloorAdUnitId: String?,
    override val adFormat: String,
    override val adSource: String?,
    override val creativeId: String?,
    override val mediationCountryCode: String?,
    override val isHoldout: Boolean?,
    override val initOutcome: InitOutcome?,

    // Required - event-specific
    val unfilledReason: String,

    // Optional
    override val environmentAttributes: EnvironmentAttributes? = null,
) : AdEvent() {
    // Always written, even though it keeps its default value
    @OptIn(ExperimentalSerializationApi::class)
    @EncodeDefault
    override val eventType: String = "adShowFailed"
}
