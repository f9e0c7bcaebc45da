/*
 * Runs ExampleActivity end to end inside a Robolectric test. It first prepares what the SDK
 * expects: the process lifecycle, an internet-capable network and an optional debug property. It
 * passes the settings file's values and the backend's URL as intent extras, then pumps the main
 * looper until the activity reports finished. After pausing and stopping the activity, a second
 * loop waits for the resulting uploads to settle, then everything is printed and the backend is
 * stopped.
 */
package com.garsavan.example

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.garsavan.stubs.BackendStub
import java.io.File
import java.time.Duration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties

/**
 * Runs the example under Robolectric as its Android host: starts the backend stand-in from the
 * settings file named by `-Dexample.settings`, launches [ExampleActivity] with those settings, waits
 * for the events to arrive and prints what the backend received, the bid responses among the events
 * and the activity's view tree.
 */
@RunWith(org.robolectric.RobolectricTestRunner::class)
@Config(sdk = [35])
class ExampleHost {

    @Test
    fun run() {
        // The relative default path resolves against the test's working directory.
        val path = System.getProperty("example.settings") ?: "example/settings.sample.json"
        val settings = Json.parseToJsonElement(File(path).readText()).jsonObject
        val backend = BackendStub(settings).start()
        val context = RuntimeEnvironment.getApplication()
        // In an app, androidx.startup starts the process lifecycle from the merged manifest; the
        // host does it here (the method is internal to lifecycle-process, hence reflection).
        Class.forName("androidx.lifecycle.ProcessLifecycleOwner")
            .getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, context)
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Adds the INTERNET capability to the active network's shadowed capabilities, so a
        // connectivity check on that capability passes.
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork))
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

        // A developer's device property: remote debug logs for this user whatever the sampling.
        if (settings["remoteLogForce"]?.jsonPrimitive?.content == "true") {
            ShadowSystemProperties.override("debug.garsavan.remote_log_force", "true")
        }

        val intent = Intent(context, ExampleActivity::class.java)
        val keys = listOf("apiKey", "appId", "userId", "mediationType", "mediationKey", "interstitialAdUnitId",
            "rewardedAdUnitId", "bannerAdUnitId", "mrecAdUnitId")
        for (key in keys) {
            // Only keys present in the settings become extras; absent ones leave the activity's
            // defaults. Without both mediation keys the activity logs analytics only.
            settings[key]?.jsonPrimitive?.content?.let { intent.putExtra(key, it) }
        }
        // Always set, and the activity passes it on as CUSTOM_DOMAIN.
        intent.putExtra("baseUrl", backend.baseUrl)
        // setup() takes the activity through onResume, so initialization starts here.
        val controller = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup()

        // Once the activity's steps have called back, the app goes to the background, which flushes
        // the queued events; the host then waits until no more arrive.
        val looper = shadowOf(Looper.getMainLooper())
        val start = System.currentTimeMillis()
        // Each pass advances the paused main looper by 100 ms, which delivers posted callbacks,
        // then sleeps 50 ms of real time for background work. After 30 s the run goes on even if
        // finished is still false.
        while (!controller.get().finished && System.currentTimeMillis() - start < 30_000) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        // Counts the requests made so far, so the next loop can tell when the background
        // transition has produced a new one.
        val requestsBefore = backend.requests.size
        controller.pause().stop()
        val paused = System.currentTimeMillis()
        var count = backend.events().size
        var stableSince = paused
        // Waits until at least one new request has arrived and the event count has held for 1 s,
        // or until 20 s after pausing. Example: a request at 0.4 s with events changing at 0.5 s
        // ends the loop at about 1.5 s.
        while (System.currentTimeMillis() - paused < 20_000 &&
            (backend.requests.size == requestsBefore || System.currentTimeMillis() - stableSince < 1_000)
        ) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            if (backend.events().size != count) {
                count = backend.events().size
                stableSince = System.currentTimeMillis()
            }
        }
        println("view tree:")
        // Printed before destroy, which runs onDestroy and destroys the ad views.
        printViews(controller.get().requireViewById(android.R.id.content), "  ")
        controller.destroy()
        println("backend received:")
        backend.printReceived()
        println("events stored: " + backend.events().map { it["eventType"]?.jsonPrimitive?.content })
        for (event in backend.events().filter { it["eventType"]?.jsonPrimitive?.content == "bidResponse" }) {
            // Only keys present in the event are printed, so an event with just adFormat and
            // isFilled prints those two pairs.
            println("bidResponse: " + listOf("adFormat", "cpmFloorAdUnitId", "isFilled", "unfilledReason")
                .mapNotNull { key -> event[key]?.jsonPrimitive?.content?.let { "$key=$it" } }.joinToString(" "))
        }
        backend.stop()
    }

    /** Prints the class name and size in pixels of the view and of each view under it, indented by depth. */
    private fun printViews(view: View, indent: String) {
        println("$indent${view.javaClass.name} ${view.width}x${view.height}")
        if (view is ViewGroup) {
            // Each level adds two spaces, so a child of the content view prints at four spaces.
            for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
        }
    }
}
