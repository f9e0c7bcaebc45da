package com.garsavan.ads.internal.adapter.applovin

import android.os.Handler
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.garsavan.ads.internal.AdLoadFailedTask
import com.garsavan.ads.internal.AdImpressionTask
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.launch

/**
 * Forwards AdView callbacks for one ad unit, reporting them through adapter.eventService and
 * posting listener callbacks to handler.
 */
class ApplovinAdViewListener(
    private val adUnitId: String,
    private val adapter: ApplovinAdView,
    private val handler: Handler,
) : MaxAdViewAdListener {

    // Set on the first onAdDisplayed of a fill and cleared on the next onAdLoaded, so a repeated
    // onAdDisplayed for the same fill (AppLovin double-fire, MET-12675) is ignored.
    @Volatile
    var fillDisplayed = false

    override fun onAdLoaded(ad: MaxAd) {
        // Clear so the next onAdDisplayed is a genuine refresh-fill display, not an AppLovin double-fire.
        fillDisplayed = false
        val adDto = ad.toInternalDto(adUnitId, adUnitId)
        // Read before adapter.consent is replaced below, so the snapshot and the impression event
        // both carry the consent this fill was loaded under.
        val consent = adapter.consent
        adapter.consentSnapshot = consent

        // The impression is tracked on load; onAdDisplayed only logs and tracks nothing.
        adapter.eventService.scope.launch {
            AdImpressionTask(adapter.eventService, adDto, consent).run()
        }

        // Refresh the consent snapshot for the next load.
        adapter.consent = adapter.provider()

        // The listener is read when the post runs, so a listener cleared by then gets no callback.
        handler.post {
            adapter.listener?.onLoadSuccess(adDto)
        }
    }

    override fun onAdLoadFailed(adUnit: String, error: MaxError) {
        // For example, formatName "Banner" and error message "No fill" give "Banner ad load
        // failed: No fill".
        val transformedErrorMessage = "${adapter.formatName} ad load failed: ${error.message}"

        // Captured before the refresh below, so the failure event carries the consent of the
        // failed request.
        val consent = adapter.consent
        val latencyMs = error.requestLatencyMillis

        adapter.eventService.scope.launch {
            val task = AdLoadFailedTask(
                eventService = adapter.eventService,
                adUnitId = adUnitId,
                sourceAdUnitId = adUnit,
                message = transformedErrorMessage,
                latencyMs = latencyMs,
                consent = consent,
            )
            task.run()
        }
        adapter.consent = adapter.provider()

        // The listener gets the same message as the tracked failure event.
        val loadError = toAdError(adUnit, error)
            .copy(message = transformedErrorMessage)

        handler.post {
            adapter.listener?.onLoadFailed(
                error = loadError,
            )
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        val adDto = ad.toInternalDto(
            requestId = adUnitId,
            adLoadId = adUnitId
        )
        val transformedErrorMessage = "${adapter.formatName} ad display failed: ${error.message}"
        val eventService = adapter.eventService
        // A display failure is only tracked; the listener is not notified.
        eventService.scope.launch {
            eventService.trackAdShowFailed(adDto, transformedErrorMessage)
        }
    }

    override fun onAdDisplayed(ad: MaxAd) {
        if (!fillDisplayed) {
            fillDisplayed = true
            GarsavanLogger.info(
                "ApplovinAdView",
                "onAdDisplayed: first for the current fill (${adapter.adUnitId})",
            )
        } else {
            GarsavanLogger.info(
                "ApplovinAdView",
                "Duplicate onAdDisplayed for the current fill ignored (known AppLovin double-fire, MET-12675): " +
                    "${adapter.adUnitId} (${adapter.format.name})",
            )
        }
    }

    override fun onAdClicked(ad: MaxAd) {
        val adDto = ad.toInternalDto(adUnitId, adUnitId)

        val eventService = adapter.eventService
        eventService.scope.launch {
            eventService.trackAdClicked(adDto)
        }

        handler.post {
            adapter.listener?.onAdClicked(adDto)
        }
    }

    override fun onAdExpanded(ad: MaxAd) {
    }

    override fun onAdCollapsed(ad: MaxAd) {
    }

    override fun onAdHidden(ad: MaxAd) {
    }
}
