/*
 * Holds the per-format ad configs for one request ID and selects the config for a given ad format
 * type.
 */
package com.garsavan.ads.internal.model

import com.garsavan.ads.GarsavanAdFormatType

internal data class Strategy(
    val requestId: String,
    val interstitial: AdTypeConfig,
    val rewarded: AdTypeConfig,
    val banner: AdTypeConfig,
    val mrec: AdTypeConfig,
    val appOpen: AdTypeConfig
) {
    fun forFormat(type: GarsavanAdFormatType): AdTypeConfig = when (type) {
        GarsavanAdFormatType.INTER -> interstitial
        GarsavanAdFormatType.REWARD -> rewarded
        GarsavanAdFormatType.BANNER -> banner
        // Any format other than these four throws, so forFormat never returns appOpen.
        GarsavanAdFormatType.MREC -> mrec
        else -> throw NoWhenBranchMatchedException()
    }
}
