/*
 * Lists the initialization outcomes, each encoded under its lowercase SerialName rather than its
 * constant name.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class InitOutcome {
    @SerialName("fresh") FRESH,
    @SerialName("cache") CACHE,
    @SerialName("force_holdout") FORCE_HOLDOUT
}
