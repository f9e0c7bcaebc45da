/*
 * Serializable settings payload with two high-CPM boolean flags and a map from ad unit names to
 * integers.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class InitSettingsPayload(
    val autoRetryHighCpm: Boolean,
    val backToBackHighCpm: Boolean,
    val adUnitsRegistered: Map<String, Int>
)
