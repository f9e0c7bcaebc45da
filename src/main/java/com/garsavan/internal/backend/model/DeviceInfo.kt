/*
 * Serializable device record whose four fields have no defaults, so decoding requires all of them.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfo(
    val store: StoreKind,
    val timezone: String,
    val locale: String,
    val appVersion: String
)
