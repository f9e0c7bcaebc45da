/*
 * Pairs a mediation type with its SDK key and extras. The example builds the type with valueOf, so
 * its string must match a constant name exactly, such as "LevelPlay".
 */
package com.garsavan.ads

/**
 * The mediation SDK that serves the ads, with its SDK key and any extra information.
 */
class GarsavanMediationInfo(
    val mediationType: GarsavanMediationType,
    val key: String,
    val extraInformation: Map<String, String>,
) {
    /**
     * [mediatorName] is the mediator tag reported with ad events.
     */
    enum class GarsavanMediationType(val mediatorName: String) {
        MAX("MAX"),
        LevelPlay("LevelPlay"),
    }
}
