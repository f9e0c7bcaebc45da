/*
 * Immutable mediation flags for high-CPM handling, plus an optional bid-floor override key.
 */
package com.garsavan.internal.backend.model

data class MediationSettings(
    val autoRetryHighCpm: Boolean,
    val backToBackHighCpm: Boolean,
    val overrideBidFloorKey: String?,
)
