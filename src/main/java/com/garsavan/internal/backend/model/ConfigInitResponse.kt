/*
 * Serializable reply where only inHoldout is required; each mediation and ad-unit section falls
 * back to null when absent.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ConfigInitResponse(
    val inHoldout: Boolean,
    val applovin: ApplovinMediationSettings? = null,
    val levelplay: LevelPlayMediationSettings? = null,
    val adUnitsRegistered: AdUnitsRegistered? = null,
)
