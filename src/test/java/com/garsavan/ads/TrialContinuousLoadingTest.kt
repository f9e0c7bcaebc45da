/*
 * Checks that a user the backend puts in TRIAL loads from the fetched strategy rather than the
 * app's ad unit id. The process lifecycle and connectivity are set up by hand before initialize.
 * An interstitial load must skip a nofill high-floor unit, keep the next filling one, and reload
 * after a show. A rewarded load must take the cooldown unit first and, within its cooldown, fall
 * back to the app's id. Backend events only arrive when flushUntil pauses and resumes the
 * activity. That is why the event assertions come after the callback ones.
 */
package com.garsavan.ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitConfig
import com.garsavan.GarsavanInitResponse
import com.garsavan.GarsavanSdk
import com.garsavan.GarsavanUserGroup
import com.garsavan.stubs.BackendStub
import java.time.Duration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * A user whom the backend puts in TRIAL loads on the fetched strategy, whatever ad unit id
 * the app passes. A sandbox of its own, as the SDK's singletons keep the first configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], instrumentedPackages = ["com.garsavan.sandbox.trial"])
class TrialContinuousLoadingTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Only user-trial is listed, as TRIAL. The strategy has three interstitial units, listed
     * unsorted with floors 1.0, 5.0 and 2.0, and one rewarded unit in a group with a 600-second
     * cooldown.
     */
    private val backend = BackendStub(Json.parseToJsonElement(
        """{"apiKey": "test-api-key", "users": {"user-trial": "TRIAL"},
            "strategy": {
              "settings": {"rewarded": {"cooldownSeconds": 600}},
              "adUnits": {
                "interstitial": [
                  {"adUnitId": "inter-low", "bidFloor": 1.0},
                  {"adUnitId": "inter-high-nofill", "bidFloor": 5.0},
                  {"adUnitId": "inter-mid", "bidFloor": 2.0}],
                "rewarded": [{"adUnitId": "rewarded-cool", "bidFloor": 3.0, "inCooldownGroup": true}]}}}"""
    ).jsonObject).start()

    @After
    fun stopBackend() {
        backend.stop()
    }

    private fun idleUntil(condition: () -> Boolean) {
        AdsTestSupport.idleUntil(condition)
        assertTrue(condition())
    }

    /**
     * Keeps only load, show and hide entries, in arrival order, with the error message for
     * failures; clicks, revenue and rewards are dropped.
     */
    private class Recorder : GarsavanAdsLoadCallback, GarsavanAdsShowCallback {
        val events = mutableListOf<String>()
        override fun onAdLoadSuccess(ad: GarsavanAd) { events += "loaded ${ad.adUnitId}" }
        override fun onAdLoadFailed(error: GarsavanAdError) { events += "load failed ${error.message}" }
        override fun onAdShowSuccess(ad: GarsavanAd) { events += "shown ${ad.adUnitId}" }
        override fun onAdShowFailed(ad: GarsavanAd, error: GarsavanAdError) { events += "show failed ${error.message}" }
        override fun onAdHidden(ad: GarsavanAd) { events += "hidden ${ad.adUnitId}" }
        override fun onAdClicked(ad: GarsavanAd) {}
        override fun onAdRevenuePaid(ad: GarsavanAd) {}
        override fun onAdRewarded(ad: GarsavanAd) {}
    }

    /** Pausing the app flushes the SDK's event queue to the backend. */
    private fun flushUntil(activity: ActivityController<Activity>, condition: () -> Boolean) {
        // Bounded by wall time, and slept between passes, because the upload runs off the main
        // looper; 15 seconds without the condition fails the assert below.
        val start = System.currentTimeMillis()
        while (!condition() && System.currentTimeMillis() - start < 15_000) {
            // The process lifecycle reports the pause 700 ms after the last activity paused.
            activity.pause()
            // 800 ms covers the 700 ms delay before the process lifecycle reports the pause.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
            activity.resume()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(200)
        }
        assertTrue(condition())
    }

    private fun bidResponses(): List<JsonObject> = backend.events().filter { it.text("eventType") == "bidResponse" }

    private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.contentOrNull

    private fun JsonObject.isFilled() = this["isFilled"]?.jsonPrimitive?.booleanOrNull

    @Test
    fun trialLoadsTheHighestFillingUnitReloadsAfterShowAndSkipsCooldownUnits() {
        // In an app, androidx.startup starts the process lifecycle; here the test does it.
        Class.forName("androidx.lifecycle.ProcessLifecycleOwner")
            .getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, context)
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork))
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        var initResponse: GarsavanInitResponse? = null
        GarsavanSdk.initialize(
            context,
            GarsavanInitConfig("test-api-key", "test-app", "user-trial", mapOf("CUSTOM_DOMAIN" to backend.baseUrl)),
            GarsavanMediationInfo(GarsavanMediationInfo.GarsavanMediationType.MAX, "max-key", emptyMap()),
            object : GarsavanInitCallback {
                override fun onInit(response: GarsavanInitResponse) { initResponse = response }
            },
        )
        idleUntil { initResponse != null }
        // The backend lists user-trial as TRIAL, so the purchaser field reports TRIAL.
        assertEquals(GarsavanUserGroup.TRIAL, initResponse!!.smartFloors?.purchaser)
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()

        // High-CPM loop: the nofill 5.0 unit is tried and skipped, the 2.0 unit fills and is kept;
        // the app's own id (here a nofill one) is only the fallback.
        val inter = Recorder()
        GarsavanSdk.ads.loadInterstitial("app-inter-nofill", inter)
        idleUntil { inter.events.isNotEmpty() }
        // Floors are tried from highest to lowest: 5.0 does not fill, then 2.0 fills, so the 1.0
        // unit is never needed.
        assertEquals(listOf("loaded inter-mid"), inter.events)
        // Readiness and show ignore the id passed in, so "any-id" finds the strategy's loaded ad.
        assertTrue(GarsavanSdk.ads.isInterstitialReady("any-id"))
        GarsavanSdk.ads.showInterstitial(activity, "any-id", null, null, inter)
        idleUntil { inter.events.size >= 3 }
        assertEquals(listOf("loaded inter-mid", "shown inter-mid", "hidden inter-mid"), inter.events)
        // The show consumed the ad; the loop loads the unit again.
        idleUntil { GarsavanSdk.ads.isInterstitialReady("any-id") }
        // Two inter-mid bid responses show the reload after the show; the nofill attempt and the
        // hide of inter-mid must also have reached the backend.
        flushUntil(controller) {
            val units = bidResponses().filter { it.text("adFormat") == "INTER" }.map { it.text("cpmFloorAdUnitId") }
            units.count { it == "inter-mid" } >= 2 && "inter-high-nofill" in units &&
                backend.events().any { it.text("eventType") == "adHidden" && it.text("cpmFloorAdUnitId") == "inter-mid" }
        }
        // A higher floor filled both times, so the 1.0 unit was never requested.
        assertTrue("inter-low" !in bidResponses().map { it.text("cpmFloorAdUnitId") })

        // Fallback queue: the cooldown unit loads first, is shown, and within its cooldown the
        // reload skips it (reported at the backend) for the app's id.
        val rewarded = Recorder()
        GarsavanSdk.ads.loadRewarded("app-rewarded", rewarded)
        idleUntil { rewarded.events.isNotEmpty() }
        // The strategy's only rewarded unit loads first, ahead of the app's id.
        assertEquals(listOf("loaded rewarded-cool"), rewarded.events)
        GarsavanSdk.ads.showRewarded(activity, "any-id", null, null, rewarded)
        // Shown and hidden make three entries with the load.
        idleUntil { rewarded.events.size >= 3 }
        assertEquals("shown rewarded-cool", rewarded.events[1])
        idleUntil { GarsavanSdk.ads.isRewardedReady("any-id") }
        val cooldownReason = "Skipped: ad unit in cooldown"
        // Within the 600-second cooldown, the reload records a skip for rewarded-cool and then
        // fills on the app's own id, app-rewarded.
        flushUntil(controller) {
            bidResponses().any { it.text("unfilledReason") == cooldownReason } &&
                bidResponses().any { it.text("cpmFloorAdUnitId") == "app-rewarded" && it.isFilled() == true }
        }
        // Exactly one skip is expected: unit rewarded-cool, format REWARD, isFilled false.
        val skipped = bidResponses().single { it.text("unfilledReason") == cooldownReason }
        assertEquals(listOf("rewarded-cool", "REWARD", "false"), listOf("cpmFloorAdUnitId", "adFormat", "isFilled").map { skipped.text(it) })
    }
}
