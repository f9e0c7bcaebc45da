/*
 * Groups a strategy's ad units into one list per ad format.
 */
package com.garsavan.internal.backend.model

import com.garsavan.ads.internal.model.AdUnit
import kotlinx.serialization.Serializable

/**
 * Every list defaults to empty, so a format missing from the serialized input still decodes.
 */
@Serializable
data class StrategyAdUnits(
    val interstitial: List<AdUnit> = emptyList(),
    val rewarded: List<AdUnit> = emptyList(),
    val banner: List<AdUnit> = emptyList(),
    val mrec: List<AdUnit> = emptyList(),
    val appOpen: List<AdUnit> = emptyList(),
)
