/*
 * Lets the ads API reach fullscreen ads without knowing which mediation adapter is behind them. It
 * covers readiness checks, one-shot holdout loads that report through onResult and also return the
 * ad as a Result, and extra parameters stored per format and ad unit.
 */
package com.garsavan.ads.internal.adapter

import com.garsavan.ads.GarsavanAdFormatType
import com.garsavan.ads.GarsavanAdInternal
import com.garsavan.ads.internal.model.AdUnit

/**
 * Fullscreen ad operations of the ads API (implemented by FullscreenAdapter).
 */
internal interface AdAdapter {
    /**
     * A null adUnitId asks whether any ad of the format is ready.
     */
    fun isAdReady(format: GarsavanAdFormatType, adUnitId: String?): Boolean

    /**
     * Loads adUnit once for a holdout user under requestId; onResult gets the ad, its format, the
     * holdout flag and null on success or the failure message.
     */
    suspend fun loadHoldout(
        format: GarsavanAdFormatType,
        adUnit: AdUnit,
        requestId: String,
        onResult: (GarsavanAdInternal, GarsavanAdFormatType, Boolean, String?) -> Unit,
    ): Result<FullscreenAd>

    /**
     * Keyed by format and adUnitId; value may be null.
     */
    fun putExtraParameter(format: GarsavanAdFormatType, adUnitId: String, key: String, value: String?)

    /**
     * Like putExtraParameter, but the value can be any object rather than a string.
     */
    fun putLocalExtraParameter(format: GarsavanAdFormatType, adUnitId: String, key: String, value: Any?)
}
