/*
 * Drives a real GarsavanSdk initialize in its own sandbox, then moves a plain Activity through
 * Robolectric's lifecycle so ProcessLifecycleOwner reports foreground and background to the SDK.
 * The session count is read back from DependencyContainer's device info provider. It is polled
 * because the SDK updates it off the main thread.
 */
package com.garsavan.internal.di

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.garsavan.GarsavanInitConfig
import com.garsavan.GarsavanSdk
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import com.garsavan.stubs.BackendStub
import kotlinx.serialization.json.JsonObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A session starts when the app comes to the foreground and ends when it leaves it. A
 * sandbox of its own (a distinct instrumentedPackages entry), so the SDK's singletons start fresh.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], instrumentedPackages = ["com.garsavan.sandbox.lifecycle"])
class AppLifecycleSessionTest {
    /** The backend address is a setting; it points at this machine, never at the SDK's hosts. */
    private val localBackend = mapOf("CUSTOM_DOMAIN" to BackendStub(JsonObject(emptyMap())).start().baseUrl)
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun eachForegroundAfterABackgroundCountsASession() {
        // In an app, androidx.startup starts the process lifecycle from the merged manifest; here
        // the test does it (the method is internal to lifecycle-process, hence reflection).
        Class.forName("androidx.lifecycle.ProcessLifecycleOwner")
            .getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, app)
        // Null mediation and null callback: only the session tracking is under test.
        GarsavanSdk.initialize(app, GarsavanInitConfig("test-api-key", "test-app", "user-5", localBackend), null, null)
        val looper = shadowOf(Looper.getMainLooper())
        // Runs the work the initialize posted to the main looper before any activity starts.
        looper.idle()

        // setup creates, starts and resumes the activity, which moves the process lifecycle to the
        // foreground: the first session.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        looper.idle()
        awaitSessionCount(1L)

        activity.pause().stop()
        // The process lifecycle reports the stop 700 ms after the last activity paused; only a
        // session ended there lets the next foreground count a new one.
        looper.idleFor(Duration.ofMillis(800))
        // Back to the foreground after the stop was reported, which must count as the second
        // session.
        activity.start().resume()
        looper.idle()
        awaitSessionCount(2L)
    }

    /** The session hooks run on the SDK's IO scope, so the stored count shows up a little later. */
    private fun awaitSessionCount(expected: Long) {
        var count = -1L
        // Up to 100 reads 20 ms apart, about two seconds, before the assert reports the last count
        // read.
        for (i in 0 until 100) {
            count = runBlocking {
                // Drops the cached attributes, which would otherwise hold the count of an earlier
                // read.
                DependencyContainer.deviceInfoProvider.clearCache()
                DependencyContainer.deviceInfoProvider.getEnvironmentAttributes().sessionCount
            }
            if (count == expected) return
            Thread.sleep(20)
        }
        assertEquals(expected, count)
    }
}
