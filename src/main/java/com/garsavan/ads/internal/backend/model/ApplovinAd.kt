/*
 * Serializable record of ad format, country code, platform and request id, all required.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class ApplovinAd(
    val adFormat: String,
    val countryCode: String,
    val platform: String,
    val requestId: String
)
