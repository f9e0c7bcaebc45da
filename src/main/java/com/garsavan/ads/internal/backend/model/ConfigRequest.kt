/*
 * Holds the user, device and ad-network details sent in a config request. toString turns them into
 * an indented, human-readable text block.
 */
package com.garsavan.ads.internal.backend.model

import com.garsavan.internal.backend.model.DeviceInfo
import kotlinx.serialization.Serializable

@Serializable
data class ConfigRequest(
    val userId: String,
    val deviceInfo: DeviceInfo,
    val ads: Ads,
) {
    override fun toString(): String {
        // When both networks are set, AppLovin wins. A request carrying both therefore prints only
        // the applovin block.
        val adsDescription = when {
            ads.applovin != null -> """
            |    applovin: {
            |      adFormat: ${ads.applovin.adFormat}
            |      countryCode: ${ads.applovin.countryCode}
            |      platform: ${ads.applovin.platform}
            |      requestId: ${ads.applovin.requestId}
            |    }
            """.trimMargin()
            ads.levelplay != null -> """
            |    levelplay: {
            |      adFormat: ${ads.levelplay.adFormat}
            |      countryCode: ${ads.levelplay.countryCode}
            |      platform: ${ads.levelplay.platform}
            |      requestId: ${ads.levelplay.requestId}
            |    }
            """.trimMargin()
            else -> "|    (none)"
        }
        // The else text keeps a leading bar so the outer trimMargin strips its indentation,
        // aligning it with the other lines.
        return """
        |ConfigRequest:
        |  userId: $userId
        |  deviceInfo:
        |    store: ${deviceInfo.store}
        |    timezone: ${deviceInfo.timezone}
        |    locale: ${deviceInfo.locale}
        |  ads:
        $adsDescription
        """.trimMargin()
    }
}
