/*
 * Serializable wrapper holding an optional ads configuration, with a readable dump.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class AdsConfigurationResponse(
    @JsonNames("adsConfiguration", "ads_configuration")
    val adsConfiguration: AdsConfiguration? = null
) {
    override fun toString(): String = """
        |AdsConfigurationResponse:
        |  adsConfiguration: ${adsConfiguration?.toString() ?: "null"}
        """.trimMargin()
}
