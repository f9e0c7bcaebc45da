package com.garsavan.ads.internal.adapter.levelplay

import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdInternalDto
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.impression.LevelPlayImpressionData

// Converts LevelPlay SDK ad models into GarsavanAdInternalDto and GarsavanAdError. LevelPlay
// reports no latency, network placement or waterfall, so those stay null.

/**
 * Maps a LevelPlay ad. The format is the adapter's, not LevelPlay's. A blank precision becomes
 * null. overrideBidFloor is passed through unchanged and may be null.
 */
internal fun LevelPlayAdInfo.toInternalDto(
    requestId: String,
    adLoadId: String,
    adFormat: String,
    overrideBidFloor: Double?,
): GarsavanAdInternalDto = GarsavanAdInternalDto(
    requestId,
    adLoadId,
    adUnitId,
    revenue,
    adNetwork,
    placementName,
    adFormat,
    creativeId,
    null,
    null,
    precision?.takeIf { it.isNotBlank() },
    null,
    overrideBidFloor,
)

/**
 * Maps one impression of a shown ad, the ad whose revenue is paid. Same rules as for ad info.
 */
internal fun LevelPlayImpressionData.toInternalDto(
    requestId: String,
    adLoadId: String,
    adFormat: String,
    overrideBidFloor: Double?,
): GarsavanAdInternalDto = GarsavanAdInternalDto(
    requestId,
    adLoadId,
    mediationAdUnitId,
    revenue,
    adNetwork,
    placement,
    adFormat,
    creativeId,
    null,
    null,
    precision?.takeIf { it.isNotBlank() },
    null,
    overrideBidFloor,
)

/**
 * Maps a load or show error of the ad unit. LevelPlay reports no mediated network details,
 * latency or waterfall, so those stay null.
 */
internal fun LevelPlayAdError.toAdError(adUnitId: String): GarsavanAdError =
    GarsavanAdError(errorMessage, adUnitId, errorCode)
