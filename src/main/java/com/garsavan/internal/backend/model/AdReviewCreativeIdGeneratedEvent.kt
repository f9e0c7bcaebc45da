/*
 * A serializable ad event recording a creative ID generated for ad review, carrying the shared
 * AdEvent fields and a fixed event type string; only environmentAttributes has a default, so it
 * may be left out of encoded output.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * Represents an event that is triggered when a creative ID is generated for ad review.
 */
@Serializable
internal data class AdReviewCreativeIdGeneratedEvent(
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
    override val environmentAttributes: EnvironmentAttributes? = null,
) : AdEvent() {
    /**
     * EncodeDefault keeps this constant in the serialized output; kotlinx.serialization otherwise
     * skips properties equal to their default, so the event type would be absent.
     */
    @OptIn(ExperimentalSerializationApi::class)
    @EncodeDefault
    override val eventType: String = "adReviewCreativeIdGenerated"
}
