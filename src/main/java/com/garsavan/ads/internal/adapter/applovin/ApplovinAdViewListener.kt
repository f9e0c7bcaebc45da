package com.garsavan.ads.internal.adapter.applovin

import android.os.Handler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.garsavan.ads.toGarsavanAd
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.launch

/**
 * Forwards AdView callbacks for one load (loadId is the load's identifier), reporting them
 * through adapter.tracker and posting listener callbacks to handler. Revenue comes through the
 * revenue listener that AdViewActionCoroutine sets.
 */
class ApplovinAdViewListener(
    private val loadId: String,
    private val adapter: ApplovinAdView,
    private val handler: Handler,
) : MaxAdViewAdListener {

    // Set on the first onAdDisplayed of a fill and cleared on the next onAdLoaded, so a repeated
    // onAdDisplayed for the same fill (an AppLovin double-fire) is ignored.
    @Volatile
    var fillDisplayed = false

    override fun onAdLoaded(ad: MaxAd) {
        // Clear so the next onAdDisplayed is a genuine refresh-fill display, not an AppLovin double-fire.
        fillDisplayed = false
        val adDto = AdMapperKt.toInternalDto(ad, loadId, loadId, null, null)
        // Read before adapter.adState is replaced below, so the snapshot and the load event both
        // carry the consent this fill was loaded under.
        val consent = adapter.adState
        adapter.localAdState = consent

        // The load is tracked here; the impression with its revenue comes from the revenue
        // listener, and onAdDisplayed only logs and tracks nothing.
        adapter.tracker.scope.launch {
            adapter.tracker.trackAdLoaded(adDto, consent)
        }

        // Refresh the consent snapshot for the next load.
        adapter.adState = adapter.provider()

        // The listener is read when the post runs, so a listener cleared by then gets no callback.
        handler.post {
            adapter.adViewCallback?.onAdLoadSuccess(adDto.toGarsavanAd())
        }
    }

    override fun onAdLoadFailed(adUnit: String, error: MaxError) {
        // For example, formatName "Banner" and error message "No fill" give "Banner ad load
        // failed: No fill".
        val transformedErrorMessage = "${adapter.formatName} ad load failed: ${error.message}"

        // Captured before the refresh below, so the failure event carries the consent of the
        // failed request.
        val consent = adapter.adState
        val latencyMs = error.requestLatencyMillis

        adapter.tracker.scope.launch {
            adapter.tracker.trackAdLoadFailed(
                adLoadId = loadId,
                adUnitId = adUnit,
                message = transformedErrorMessage,
                latencyMs = latencyMs,
                consent = consent,
            )
        }
        adapter.adState = adapter.provider()

        // The listener gets the same message as the tracked failure event.
        val loadError = AdMapperKt.toAdError(adUnit, error)
            .copy(message = transformedErrorMessage)

        handler.post {
            adapter.adViewCallback?.onAdLoadFailed(loadError)
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        val adDto = AdMapperKt.toInternalDto(ad, loadId, loadId, null, null)
        val transformedErrorMessage = "${adapter.formatName} ad display failed: ${error.message}"
        val tracker = adapter.tracker
        // A display failure is only tracked; the listener is not notified.
        tracker.scope.launch {
            tracker.trackAdShowFailed(adDto, transformedErrorMessage)
        }
    }

    override fun onAdDisplayed(ad: MaxAd) {
        if (!fillDisplayed) {
            fillDisplayed = true
            GarsavanLogger.logInfo(
                "ApplovinAdView",
                "onAdDisplayed: first for the current fill (${adapter.adUnitId})",
            )
        } else {
            GarsavanLogger.logInfo(
                "ApplovinAdView",
                "Duplicate onAdDisplayed for the current fill ignored (known AppLovin double-fire, MET-12675): " +
                    "${adapter.adUnitId} (${adapter.format.name})",
            )
        }
    }

    override fun onAdClicked(ad: MaxAd) {
        val adDto = AdMapperKt.toInternalDto(ad, loadId, loadId, null, null)

        val tracker = adapter.tracker
        tracker.scope.launch {
            tracker.trackAdClicked(adDto)
        }

        handler.post {
            adapter.adViewCallback?.onAdClicked(adDto.toGarsavanAd())
        }
    }

    override fun onAdExpanded(ad: MaxAd) {
    }

    override fun onAdCollapsed(ad: MaxAd) {
    }

    override fun onAdHidden(ad: MaxAd) {
    }
}
