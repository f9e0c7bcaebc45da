/*
 * Calls GarsavanSdk.initialize without mediation info against a local BackendStub and checks that
 * the callback runs once, on the main looper, with the expected response; it also checks that an
 * empty API key or app id is rejected. Callbacks are posted to the main looper, so the test idles
 * that looper before asserting.
 */
package com.garsavan

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import com.garsavan.stubs.BackendStub
import kotlinx.serialization.json.JsonObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Analytics-only initialization. The SDK's singletons keep the first configuration, so
 * this class asks for a sandbox of its own (a distinct instrumentedPackages entry) to start fresh.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], instrumentedPackages = ["com.garsavan.sandbox.init"])
class GarsavanSdkInitTest {
    /** The backend address is a setting; it points at this machine, never at the SDK's hosts. */
    private val localBackend = mapOf("CUSTOM_DOMAIN" to BackendStub(JsonObject(emptyMap())).start().baseUrl)
    /**
     * A Robolectric application is enough for initialize, so no activity is started.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun analyticsOnlyInitCallsBackOnTheMainLooperWithTheUserId() {
        val responses = mutableListOf<GarsavanInitResponse>()
        var onMainLooper = false
        // Passing null as the mediation argument is what makes this an analytics-only
        // initialization.
        GarsavanSdk.initialize(context, GarsavanInitConfig("test-api-key", "test-app", "user-42", localBackend), null,
            object : GarsavanInitCallback {
                override fun onInit(response: GarsavanInitResponse) {
                    // The thread is recorded inside the callback, the only place where the
                    // callback's own thread can be seen.
                    onMainLooper = Looper.myLooper() == Looper.getMainLooper()
                    responses += response
                }
            })
        // Without this idle, callbacks posted to Robolectric's paused main looper never run and
        // responses stays empty.
        shadowOf(Looper.getMainLooper()).idle()

        // Comparing against a one-item list also proves that the callback ran exactly once, with
        // null as the first field and the configured user id.
        assertEquals(listOf(GarsavanInitResponse(null, "user-42")), responses)
        assertTrue(onMainLooper)
    }

    @Test
    fun emptyApiKeyOrAppIdIsRejected() {
        assertThrows(IllegalArgumentException::class.java) {
            // The two calls differ only in the empty field, so each assertion covers one check.
            GarsavanSdk.initialize(context, GarsavanInitConfig("", "test-app", "user-42"), null, null)
        }
        assertThrows(IllegalArgumentException::class.java) {
            GarsavanSdk.initialize(context, GarsavanInitConfig("test-api-key", "", "user-42"), null, null)
        }
    }
}
