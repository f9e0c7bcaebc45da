/*
 * Declares the contract of the banner and MREC views. Each is a FrameLayout that the app adds to
 * its layout, then configures, loads, refreshes and finally destroys. The example sets the
 * listener before load() and calls destroy() from its activity's onDestroy.
 */
package com.garsavan.ads

import android.content.Context
import android.widget.FrameLayout

/**
 * A banner or MREC view, made by `GarsavanSdk.ads.createBannerAdView` or `createMrecAdView`.
 */
abstract class GarsavanAdView(context: Context) : FrameLayout(context) {
    abstract fun load()

    abstract fun destroy()

    abstract fun startAutoRefresh()

    abstract fun stopAutoRefresh()

    abstract fun setPlacement(placement: String?)

    abstract fun setCustomData(customData: String?)

    abstract fun setExtraParameterForKey(key: String, value: String?)

    abstract fun setLocalExtraParameterForKey(key: String, value: Any?)

    abstract fun setListener(callback: GarsavanAdsAdViewCallback)

    /**
     * Width in dp that the adaptive banner size is computed for; null, zero or negative clears it.
     */
    internal abstract fun setAdaptiveWidthOverride(maxWidthDp: Int?)
}
