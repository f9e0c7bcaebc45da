/*
 * Describes one bid response as a serializable ad event. It fills in the shared AdEvent fields and
 * adds the fill outcome, winning bid, latency, placement and consent details, so one value carries
 * a single auction result for the app and user.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

@Serializable
data class BidResponseEvent(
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
    val isFilled: Boolean,
    val winningBidValue: Double?,
    @EncodeDefault
    val currencyCode: String = "USD",
    val latencyMillis: Long?,
    val placementFormat: String,
    val unfilledReason: String?,
    val placementTag: String?,
    val mediator: String,
    val overrideBidFloor: Double? = null,
    val isFallbackAdUnit: Boolean? = null,
    @EncodeDefault
    val hasUserConsent: Boolean = false,
    @EncodeDefault
    val doNotSell: Boolean = false,
    override val environmentAttributes: EnvironmentAttributes? = null
) : AdEvent() {
    // Not part of the constructor, so it stays out of copy, equals and hashCode.
    @EncodeDefault
    override val eventType: String = "bidResponse"
}
