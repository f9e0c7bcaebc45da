/*
 * Fetched strategy response in which both sections default to null when they are missing.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class FetchStrategyResponse(
    val settings: StrategySettings? = null,

    val adUnits: StrategyAdUnits? = null,
) {
    /**
     * True only if some interstitial or rewarded unit has a usable id, so null adUnits or empty
     * lists give false.
     */
    fun hasAdUnits(): Boolean {
        val units = adUnits ?: return false
        return units.interstitial.any { it.hasUsableAdUnitId } ||
            units.rewarded.any { it.hasUsableAdUnitId }
    }
}
