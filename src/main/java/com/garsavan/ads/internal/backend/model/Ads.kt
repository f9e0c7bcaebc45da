/*
 * Holds optional ApplovinAd and LevelPlayAd entries; keys missing from JSON decode as null.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class Ads(
    val applovin: ApplovinAd? = null,
    val levelplay: LevelPlayAd? = null
)
