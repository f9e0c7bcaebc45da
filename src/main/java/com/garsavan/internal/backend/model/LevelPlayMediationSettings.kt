/*
 * Serializable mediation settings whose two high-CPM flags fall back to false when they are
 * missing from the input.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class LevelPlayMediationSettings(
    val autoRetryHighCpm: Boolean = false,
    val backToBackHighCpm: Boolean = false
)
