package com.garsavan.ads.internal.model

import kotlinx.serialization.Serializable

/**
 * Represents a single ad unit, identified by [adUnitId] and associated with a [mediator].
 */
@Serializable
data class AdUnit(
    val adUnitId: String,
    val mediator: String = "",
    val isFallback: Boolean = false,
    val bidFloor: Double = 0.0,
    val overrideBidFloor: Double? = null,
    val inCooldownGroup: Boolean = false,
) {
    /**
     * Whitespace-only IDs count as unusable, not just empty ones.
     */
    val hasUsableAdUnitId: Boolean get() = adUnitId.isNotBlank()
}
