/*
 * Builds immutable per-load settings: the builder holds a mutable floor, and build() copies it
 * into a new config.
 */
package com.garsavan.ads

/**
 * Per-load settings. [overrideBidFloor] is null when no override is set.
 */
class GarsavanAdConfig private constructor(
    val overrideBidFloor: Double?,
) {
    class Builder {
        /**
         * Stays null until setOverrideBidFloor is called, so build() without it gives no override.
         */
        private var overrideBidFloor: Double? = null

        fun setOverrideBidFloor(overrideBidFloor: Double): Builder {
            this.overrideBidFloor = overrideBidFloor
            return this
        }

        fun build(): GarsavanAdConfig = GarsavanAdConfig(overrideBidFloor)
    }
}
