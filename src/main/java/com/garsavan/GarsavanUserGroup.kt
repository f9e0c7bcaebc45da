/*
 * Names the two groups that decide which way ads are served.
 */
package com.garsavan

/**
 * The A/B group that the backend assigns to a user: HOLDOUT keeps the mediation's own waterfall,
 * TRIAL runs the smart-floor strategy.
 */
enum class GarsavanUserGroup {
    HOLDOUT,
    TRIAL,
}
