/*
 * Backend feature switches. An absent field decodes as false, and toString renders an indented
 * block that nests inside larger dumps.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class FeatureFlags(
    val rewardedInterstitialFallbackEnabled: Boolean = false
) {
    override fun toString() = """
        |    {
        |      rewardedInterstitialFallbackEnabled: $rewardedInterstitialFallbackEnabled
        |    }
        """.trimMargin()
}
