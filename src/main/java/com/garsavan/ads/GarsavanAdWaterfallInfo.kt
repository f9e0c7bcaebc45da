package com.garsavan.ads

/**
 * The waterfall a mediation SDK ran for one load, with each network's response in order.
 */
data class GarsavanAdWaterfallInfo(
    val name: String?,
    val testName: String?,
    val latencyMs: Long,
    val networkResponses: List<GarsavanAdNetworkResponse>,
)
