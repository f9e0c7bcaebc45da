/*
 * Serializable pair of optional feature flags and ad formats, with a multi-line readable dump.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class AdsConfiguration(
    val featureFlags: FeatureFlags? = null,
    val adFormats: AdFormats? = null
) {
    /**
     * Missing parts print the literal null, and trimMargin strips everything up to each pipe.
     */
    override fun toString(): String = """
        |  {
        |    featureFlags: ${featureFlags?.toString() ?: "null"},
        |    adFormats: ${adFormats?.toString() ?: "null"}
        |  }
        """.trimMargin()
}
