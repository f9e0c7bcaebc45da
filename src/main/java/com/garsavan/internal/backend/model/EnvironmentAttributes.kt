/*
 * Describes the app, SDK, device, locale and session details as one immutable value that
 * kotlinx.serialization can encode.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

/**
 * With default Json settings, every property here lacks a default, so decoding needs each key
 * present, even the nullable ones.
 */
@Serializable
data class EnvironmentAttributes(
    val appVersion: String,
    val garsavanNativeSdk: String,
    val garsavanUnitySdk: String?,
    val platform: String,
    val osVersion: String,
    val buildNumber: String,
    val deviceModel: String,
    val deviceManufacturer: String?,
    val deviceType: String,
    val deviceMemory: Long,
    val locale: String,
    val localTimezone: String,
    val country: String?,
    val gaid: String?, // Google Advertising ID
    val storeCountry: String?,
    val sessionCount: Long,
    val lastSessionLength: Long,
)
