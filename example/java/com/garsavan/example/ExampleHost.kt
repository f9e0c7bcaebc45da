package com.garsavan.example

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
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

/**
 * Runs the example under Robolectric as its Android host: starts the backend stand-in from the
 * settings file named by `-Dexample.settings`, launches [ExampleActivity] with those settings, waits
 * for the events to arrive and prints what the backend received.
 */
@RunWith(org.robolectric.RobolectricTestRunner::class)
@Config(sdk = [35])
class ExampleHost {

    @Test
    fun run() {
        val path = System.getProperty("example.settings") ?: "example/settings.sample.json"
        val settings = Json.parseToJsonElement(File(path).readText()).jsonObject
        val backend = BackendStub(settings).start()
        val context = RuntimeEnvironment.getApplication()
        // In an app, androidx.startup starts the process lifecycle from the merged manifest; the
        // host does it here (the method is internal to lifecycle-process, hence reflection).
        Class.forName("androidx.lifecycle.ProcessLifecycleOwner")
            .getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, context)
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork))
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

        val intent = Intent(context, ExampleActivity::class.java)
        for (key in listOf("apiKey", "appId", "userId")) {
            settings[key]?.jsonPrimitive?.content?.let { intent.putExtra(key, it) }
        }
        intent.putExtra("baseUrl", backend.baseUrl)
        val controller = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup()

        // The app goes to the background after a moment, which flushes the queued events.
        val start = System.currentTimeMillis()
        var paused = false
        while (backend.events().size < 7 && System.currentTimeMillis() - start < 30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            if (!paused && System.currentTimeMillis() - start > 2_000) {
                controller.pause().stop()
                paused = true
            }
        }
        println("backend received:")
        backend.printReceived()
        println("events stored: " + backend.events().map { it["eventType"]?.jsonPrimitive?.content })
        backend.stop()
    }
}
