/*
 * Serializable pairing of a user id with device info, with a multi-line readable dump.
 */
package com.garsavan.ads.internal.backend.model

import com.garsavan.internal.backend.model.DeviceInfo
import kotlinx.serialization.Serializable

@Serializable
data class AdsConfigurationRequest(
    val userId: String,
    val deviceInfo: DeviceInfo
) {
    /**
     * Prints only the store, timezone and locale of deviceInfo, not the whole object.
     */
    override fun toString(): String = """
        |ConfigRequest:
        |  userId: $userId
        |  deviceInfo:
        |    store: ${deviceInfo.store}
        |    timezone: ${deviceInfo.timezone}
        |    locale: ${deviceInfo.locale}
        """.trimMargin()
}
