/*
 * Holds optional per-format ad settings for kotlinx.serialization; any field missing from the
 * input decodes as null.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class AdFormatSettings(
    val lowCpmShowPercentage: Float? = null,
    val cooldownSeconds: Int? = null,
    val swapRvInter: Boolean? = null,
) {
    companion object
}
