/*
 * Runs the banner and MREC scenario end to end against a local backend. Three views are made
 * through GarsavanSdk.ads, and each is wired to a Recorder through an adapter callback. The main
 * looper is then idled until loads, revenue and clicks arrive. Refresh and destroy are checked by
 * moving the looper clock forward. The abstract base holds the whole scenario and takes three
 * values from its subclass: the mediation type, that mediation's refresh interval and any events
 * only that mediation adds. The two subclasses bind MAX and LevelPlay. Backend events are checked
 * last, after every view is destroyed.
 */
package com.garsavan.ads

import android.os.Looper
import com.applovin.mediation.ads.MaxAdView
import com.garsavan.GarsavanSdk
import com.garsavan.ads.AdsTestSupport.Recorder
import com.garsavan.ads.AdsTestSupport.assertEventsAt
import com.garsavan.ads.AdsTestSupport.idleUntil
import com.garsavan.ads.GarsavanMediationInfo.GarsavanMediationType
import com.garsavan.stubs.BackendStub
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import java.time.Duration
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A banner and an MREC made through GarsavanSdk.ads load, pay revenue, click when the
 * mediation view is clicked, refresh, report to the backend, and stop refreshing once destroyed; a
 * nofill banner fails. Run with MAX and with LevelPlay, each in a sandbox of its own, as the SDK's
 * singletons keep the first configuration.
 */
abstract class BannerAdViewChecks(
    private val type: GarsavanMediationType,
    private val refreshMillis: Long,
    private val mediationEvents: List<String> = emptyList(),
) {
    /**
     * The backend starts as the instance is built, so it is up before initialize runs in the test;
     * stopBackend stops it after each test.
     */
    private val backend = BackendStub(buildJsonObject {
        put("apiKey", "test-api-key")
        put("defaultGroup", "HOLDOUT")
    }).start()
    /**
     * The controller is handed to assertEventsAt together with the backend when the events are
     * checked.
     */
    private val controller = AdsTestSupport.startActivity()

    @After
    fun stopBackend() = backend.stop()

    /**
     * Adapts a Recorder to the view callback by forwarding each of the four callbacks, so the same
     * recorder type records views as well as fullscreen loads.
     */
    private fun Recorder.asViewCallback() = object : GarsavanAdsAdViewCallback {
        override fun onAdLoadSuccess(ad: GarsavanAd) = this@asViewCallback.onAdLoadSuccess(ad)
        override fun onAdLoadFailed(error: GarsavanAdError) = this@asViewCallback.onAdLoadFailed(error)
        override fun onAdClicked(ad: GarsavanAd) = this@asViewCallback.onAdClicked(ad)
        override fun onAdRevenuePaid(ad: GarsavanAd) = this@asViewCallback.onAdRevenuePaid(ad)
    }

    /**
     * Moves the main looper's clock forward by the given time and runs whatever was due in it, so
     * refresh timers fire without real waiting.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun bannerAndMrecLoadClickPayRefreshReportAndStopAtDestroy() {
        AdsTestSupport.initialize(backend, type)
        val units = listOf("banner-unit", "mrec-unit", "banner-nofill")
        val views = listOf(GarsavanSdk.ads.createBannerAdView(units[0]), GarsavanSdk.ads.createMrecAdView(units[1]),
            GarsavanSdk.ads.createBannerAdView(units[2]))
        val recorders = views.map { view -> Recorder().also { view.setListener(it.asViewCallback()); view.load() } }
        // Every view must have its first callback, and the two filling views must have two (loaded
        // and revenue); the nofill view only ever gets one, so it is not held to two.
        idleUntil { recorders.all { it.snapshot().isNotEmpty() } && recorders.take(2).all { it.snapshot().size >= 2 } }
        // Clicking the view's first child must come back as onAdClicked, once per filling view.
        views.take(2).forEach { it.getChildAt(0).performClick() }
        idleUntil { recorders.take(2).all { it.snapshot().size >= 3 } }
        for (i in 0..1) assertEquals(listOf("loaded", "revenue", "clicked").map { "$it ${units[i]}" }, recorders[i].snapshot())
        assertEquals(listOf("loadFailed banner-nofill"), recorders[2].snapshot())

        // The next refresh loads each view again; after destroy no refresh comes.
        idleFor(refreshMillis + 1_000)
        // One refresh interval plus a second of slack gives each filling view exactly one more
        // load, two in all; the nofill view is not counted here.
        assertTrue(recorders.take(2).all { it.snapshot().count { e -> e.startsWith("loaded") } == 2 })
        views.forEach { it.destroy() }
        idleFor(100)
        // Taken after a short idle so that anything posted up to the destroy has already landed
        // before the comparison.
        val afterDestroy = recorders.map { it.snapshot() }
        // Three whole refresh intervals with no new callback show that destroy stopped the
        // refresh.
        idleFor(3 * refreshMillis)
        assertEquals(afterDestroy, recorders.map { it.snapshot() })

        // Three bid responses, one per view including the nofill, then a revenue and click pair
        // for each of the two filling views; mediationEvents appends what only that mediation
        // reports.
        val expected = List(3) { "bidResponse" } + List(2) { listOf("estimatedAdRevenue", "adClicked") }.flatten()
        assertEventsAt(backend, controller, expected + mediationEvents)
        val reported = backend.events().filter { it["cpmFloorAdUnitId"]?.jsonPrimitive?.content in units }
        // Every event of the views carries the one request id of the strategy they were made under.
        assertEquals(1, reported.map { it["requestId"] }.toSet().size)
        // Each event is cut down to its type, unit and format, so wanted is checked by containment
        // whatever the order and whatever extra refresh events arrive.
        val kinds = reported.map { e -> listOf("eventType", "cpmFloorAdUnitId", "adFormat").map { e[it]?.jsonPrimitive?.content } }
        val wanted = listOf("banner-unit" to "BANNER", "mrec-unit" to "MREC").flatMap { (unit, format) ->
            listOf("bidResponse", "estimatedAdRevenue", "adClicked").map { listOf(it, unit, format) }
        } + listOf(listOf("bidResponse", "banner-nofill", "BANNER"))
        assertTrue("$wanted in $kinds", kinds.containsAll(wanted))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], instrumentedPackages = ["com.garsavan.sandbox.banner"])
class GarsavanBannerAdViewTest : BannerAdViewChecks(GarsavanMediationType.MAX, MaxAdView.REFRESH_MILLIS, List(2) { "adReviewCreativeIdGenerated" })

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], instrumentedPackages = ["com.garsavan.sandbox.bannerlevelplay"])
class GarsavanLevelPlayBannerAdViewTest : BannerAdViewChecks(GarsavanMediationType.LevelPlay, LevelPlayBannerAdView.REFRESH_MILLIS)
