/*
 * Holds optional settings for each ad format of a strategy.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

/**
 * A format missing from the serialized input decodes as null instead of failing.
 */
@Serializable
data class StrategySettings(
    val interstitial: AdFormatSettings? = null,
    val rewarded: AdFormatSettings? = null,
    val banner: AdFormatSettings? = null,
    val mrec: AdFormatSettings? = null,
    val appOpen: AdFormatSettings? = null,
)
