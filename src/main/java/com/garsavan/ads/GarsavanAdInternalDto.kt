package com.garsavan.ads

/**
 * Value form of [GarsavanAdInternal], built from a mediation SDK's ad.
 */
data class GarsavanAdInternalDto(
    override val requestId: String,
    override val adLoadId: String,
    override val adUnitId: String,
    override val revenue: Double?,
    override val networkName: String?,
    override val placementTag: String?,
    override val adFormat: String,
    override val creativeId: String?,
    override val latency: Long?,
    override val networkPlacement: String?,
    override val revenuePrecision: String?,
    override val waterfallInfo: GarsavanAdWaterfallInfo?,
    override val overrideBidFloor: Double?,
) : GarsavanAdInternal
