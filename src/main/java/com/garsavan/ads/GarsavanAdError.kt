package com.garsavan.ads

/**
 * A load or show error. adUnitId is null for trial users, whose loads are not tied to the
 * caller's ad unit. The mediated network details are set only when the mediation SDK reports them.
 */
data class GarsavanAdError @JvmOverloads constructor(
    val message: String,
    val adUnitId: String?,
    val code: Int? = null,
    val mediatedNetworkErrorCode: Int? = null,
    val mediatedNetworkErrorMessage: String? = null,
    val requestLatencyMs: Long? = null,
    val waterfallInfo: GarsavanAdWaterfallInfo? = null,
)
