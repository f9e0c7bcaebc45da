/*
 * Serializable ad-request details for LevelPlay, the same fields ConfigRequest prints.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class LevelPlayAd(
    val adFormat: String,
    val countryCode: String,
    val platform: String,
    val requestId: String,
)
