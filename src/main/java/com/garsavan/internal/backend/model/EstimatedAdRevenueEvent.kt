/*
 * Describes one estimated ad revenue event as a serializable record that adds a revenue amount,
 * currency, placement, mediator and consent flags to the fields it overrides from AdEvent. Because
 * the constructor is internal, only code in the same module can create one. EncodeDefault makes
 * currencyCode, hasUserConsent, doNotSell and eventType appear in the encoded output even when
 * they keep their defaults.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * The opt-in is needed because EncodeDefault is experimental serialization API. overrideBidFloor,
 * isFallbackAdUnit and environmentAttributes lack EncodeDefault, so when they stay null they are
 * left out of the output unless the format is set to encode defaults.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class EstimatedAdRevenueEvent internal constructor(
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
    override val mediationCountryCode: String?,
    override val isHoldout: Boolean?,
    override val initOutcome: InitOutcome?,
    val totalAmount: Double?,
    @EncodeDefault
    val currencyCode: String = "USD",
    val placementTag: String?,
    val placementFormat: String,
    val mediator: String,
    val overrideBidFloor: Double? = null,
    val isFallbackAdUnit: Boolean? = null,
    @EncodeDefault
    val hasUserConsent: Boolean = false,
    @EncodeDefault
    val doNotSell: Boolean = false,
    override val environmentAttributes: EnvironmentAttributes? = null
) : AdEvent() {
    // Serialized with every event, but not part of equals, hashCode, toString or copy
    @EncodeDefault
    override val eventType: String = "estimatedAdRevenue"
}
