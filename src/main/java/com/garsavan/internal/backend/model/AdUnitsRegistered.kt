/*
 * Groups registered ad units by ad format for kotlinx serialization; every list defaults to empty,
 * so formats absent from input decode as no units.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class AdUnitsRegistered(
    val interstitial: List<RegisteredAdUnit> = emptyList(),
    val rewarded: List<RegisteredAdUnit> = emptyList(),
    val banner: List<RegisteredAdUnit> = emptyList(),
    val mrec: List<RegisteredAdUnit> = emptyList(),
    val appOpen: List<RegisteredAdUnit> = emptyList()
)
