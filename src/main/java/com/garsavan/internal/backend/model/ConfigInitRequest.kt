/*
 * Serializable request body pairing a user id with that device's info.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ConfigInitRequest(
    val userId: String,
    val deviceInfo: ConfigDeviceInfo,
)
