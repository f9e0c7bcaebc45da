/*
 * Request body pairing user and request ids with device info.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class FetchStrategyRequest(
    val userId: String,
    val requestId: String,
    val deviceInfo: ConfigDeviceInfo
)
