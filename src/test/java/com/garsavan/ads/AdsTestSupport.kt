/*
 * Helpers shared by the Robolectric ads tests. initialize gives the shadow network the INTERNET
 * capability, starts the SDK with mediation against a BackendStub, and drives the main looper with
 * idleUntil until the init callback arrives. startActivity brings up an activity once the process
 * lifecycle is running. assertEventsAt moves that activity to the background and then polls the
 * backend's received events. Recorder collects the load and show callbacks a test passes to the
 * SDK, in a form it can compare as plain strings.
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
import com.garsavan.stubs.BackendStub
import java.time.Duration
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What the ads tests share: an online network, bounded waits, init with mediation, a recorder. */
internal object AdsTestSupport {

    /** Idles the main looper until the condition holds, for at most 15 s. */
    fun idleUntil(condition: () -> Boolean) {
        val start = System.currentTimeMillis()
        // The condition is checked before each step, so a condition that already holds costs no
        // waiting; after 15,000 ms of real time the loop gives up.
        while (!condition() && System.currentTimeMillis() - start < 15_000) {
            // idleFor advances the paused looper's clock by 100 ms so delayed posts run, while
            // Thread.sleep gives background threads real time to finish their network calls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // A final idle runs whatever was posted when the loop ended, whether the condition held or
        // the time ran out; the caller makes the assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Initializes with mediation against the backend; returns the response and whether it came on the main looper. */
    fun initialize(backend: BackendStub, type: GarsavanMediationInfo.GarsavanMediationType): Pair<GarsavanInitResponse, Boolean> {
        val context = RuntimeEnvironment.getApplication()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Adding INTERNET to the active network makes ConnectivityMonitor.isOnline report the
        // device as online.
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork))
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        var result: Pair<GarsavanInitResponse, Boolean>? = null
        GarsavanSdk.initialize(
            context,
            GarsavanInitConfig("test-api-key", "test-app", "user-1", mapOf("CUSTOM_DOMAIN" to backend.baseUrl)),
            GarsavanMediationInfo(type, "mediation-key", emptyMap()),
            object : GarsavanInitCallback {
                override fun onInit(response: GarsavanInitResponse) {
                    // The thread is recorded inside the callback, since it can only be seen there.
                    result = response to (Looper.myLooper() == Looper.getMainLooper())
                }
            },
        )
        idleUntil { result != null }
        // After a timeout result is still null, and checkNotNull fails with this message.
        return checkNotNull(result) { "no init callback" }
    }

    /**
     * Kept in the object, so the process lifecycle is set up once per sandbox.
     */
    private var processLifecycleStarted = false

    /** Starts an activity under the process lifecycle, whose pause flushes the queued events. */
    fun startActivity(): ActivityController<Activity> {
        // Guarded so that the reflective init runs only on the first call.
        if (!processLifecycleStarted) {
            // In an app, androidx.startup starts the process lifecycle; the method is internal.
            Class.forName("androidx.lifecycle.ProcessLifecycleOwner")
                .getMethod("init\$lifecycle_process_release", Context::class.java)
                .invoke(null, RuntimeEnvironment.getApplication())
            processLifecycleStarted = true
        }
        // setup() takes the activity through create, start, resume and visible, which starts the
        // process lifecycle.
        return Robolectric.buildActivity(Activity::class.java).setup()
    }

    /**
     * Sends the app to the background, which flushes the queued events, and checks that each
     * expected event reached the backend (a type named n times, at least n times).
     */
    fun assertEventsAt(backend: BackendStub, activity: ActivityController<Activity>, expected: List<String>) {
        // Events without an eventType field are skipped.
        fun types() = backend.events().mapNotNull { it["eventType"]?.jsonPrimitive?.content }
        // For example, [a, a, b] gives {a=2, b=1}.
        val wanted = expected.groupingBy { it }.eachCount()
        // Each type must reach at least its count; extra events or types that were not listed do
        // not fail the check.
        fun arrived() = types().let { received -> wanted.all { (type, n) -> received.count { it == type } >= n } }
        // ProcessLifecycleOwner sends its own stop only after a delay, and the idleFor steps in
        // idleUntil advance the clock past it.
        activity.pause().stop()
        idleUntil { arrived() }
        // Checked once more after the wait, so a timeout reports the expected and received types
        // in the message.
        assertTrue("expected $expected, received ${types()}", arrived())
    }

    /** Records load and show callbacks as "name adUnitId", and the thread of each revenue callback. */
    class Recorder : GarsavanAdsLoadCallback, GarsavanAdsShowCallback {
        val events = mutableListOf<String>()
        val loaded = mutableListOf<GarsavanAd>()
        /**
         * Volatile because revenue callbacks may arrive off the test thread; null means none has
         * arrived yet.
         */
        @Volatile var revenueOnMain: Boolean? = null

        /**
         * Synchronized on the list, so callbacks from other threads and snapshot readers do not
         * interleave.
         */
        private fun record(event: String) = synchronized(events) { events += event }
        /**
         * Returns a copy, so a test can assert on it while callbacks keep appending.
         */
        fun snapshot(): List<String> = synchronized(events) { events.toList() }

        override fun onAdLoadSuccess(ad: GarsavanAd) { loaded += ad; record("loaded ${ad.adUnitId}") }
        /**
         * Records the error's adUnitId, since a failed load has no ad.
         */
        override fun onAdLoadFailed(error: GarsavanAdError) = record("loadFailed ${error.adUnitId}")
        override fun onAdShowSuccess(ad: GarsavanAd) = record("shown ${ad.adUnitId}")
        /**
         * Records the error message rather than an ad unit id.
         */
        override fun onAdShowFailed(ad: GarsavanAd, error: GarsavanAdError) = record("showFailed ${error.message}")
        override fun onAdClicked(ad: GarsavanAd) = record("clicked ${ad.adUnitId}")
        override fun onAdHidden(ad: GarsavanAd) = record("hidden ${ad.adUnitId}")
        override fun onAdRewarded(ad: GarsavanAd) = record("rewarded ${ad.adUnitId}")
        override fun onAdRevenuePaid(ad: GarsavanAd) {
            revenueOnMain = Looper.myLooper() == Looper.getMainLooper()
            record("revenue ${ad.adUnitId}")
        }
    }
}
