package com.garsavan.ads

/**
 * One network's response in a waterfall. adLoadState is "not_attempted", "loaded" or
 * "failed_to_load"; errorCode and errorMessage are null when the network returned no error.
 */
data class GarsavanAdNetworkResponse(
    val adLoadState: String,
    val networkName: String,
    val adapterClassName: String,
    val adapterVersion: String,
    val sdkVersion: String,
    val initStatusCode: Int,
    val isBidding: Boolean,
    val latencyMs: Long,
    val errorCode: Int?,
    val errorMessage: String?,
)
