/*
 * Defines the read-only ad passed to publisher callbacks. It also defines the extension that
 * builds one from an internal ad by copying every field except the two ids, in declaration order.
 */
package com.garsavan.ads

/**
 * An ad as the publisher sees it in callbacks.
 */
interface GarsavanAd {
    val adUnitId: String
    val revenue: Double?
    val networkName: String?
    val placementTag: String?
    val adFormat: String
    val creativeId: String?
    val latency: Long?
    val networkPlacement: String?
    val revenuePrecision: String?
    val waterfallInfo: GarsavanAdWaterfallInfo?
    val overrideBidFloor: Double?
}

/**
 * Copies the publisher-facing fields into a [GarsavanAdDto], leaving out the request and load ids.
 */
fun GarsavanAdInternal.toGarsavanAd(): GarsavanAd = GarsavanAdDto(
    adUnitId,
    revenue,
    networkName,
    placementTag,
    adFormat,
    creativeId,
    latency,
    networkPlacement,
    revenuePrecision,
    waterfallInfo,
    overrideBidFloor,
)
