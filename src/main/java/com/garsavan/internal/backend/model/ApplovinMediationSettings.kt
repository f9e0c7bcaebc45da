/*
 * Serializable mediation settings whose two high-CPM flags are off by default.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ApplovinMediationSettings(
    val autoRetryHighCpm: Boolean = false,
    val backToBackHighCpm: Boolean = false,
    val overrideBidFloorKey: String? = DEFAULT_OVERRIDE_BID_FLOOR_KEY
) {
    companion object {
        /**
         * Value that overrideBidFloorKey takes when decoded input omits the field.
         */
        const val DEFAULT_OVERRIDE_BID_FLOOR_KEY = "jC7Fp"
    }
}
