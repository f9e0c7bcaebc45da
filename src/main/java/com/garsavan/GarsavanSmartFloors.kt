package com.garsavan

/**
 * The user's A/B group and whether the user is throttled. Any initialization failure falls back
 * to HOLDOUT with throttling on.
 */
data class GarsavanSmartFloors(
    val purchaser: GarsavanUserGroup,
    val isThrottledUser: Boolean,
)
