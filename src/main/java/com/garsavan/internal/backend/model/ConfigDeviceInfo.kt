/*
 * Serializable device description: timezone, locale and native SDK are required, platform defaults
 * to "android", and Unity SDK and country code may be null.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class ConfigDeviceInfo(
    val timezone: String,
    val locale: String,
    val garsavanNativeSdk: String,
    val garsavanUnitySdk: String? = null,
    val countryCode: String? = null,
    val platform: String = "android",
)
