package com.garsavan.unity_bridge

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitResponse
import com.garsavan.stubs.BackendStub
import com.unity3d.player.UnityPlayer
import java.time.Duration
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 14: Unity initializes through UnityBridge with JSON, gets its init callback, and an analytics
 * call made through the bridge reaches the backend carrying the Unity SDK version. A sandbox of its
 * own, as the SDK's singletons keep the first configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], instrumentedPackages = ["com.garsavan.sandbox.unity"])
class UnityBridgeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = BackendStub(buildJsonObject { put("apiKey", "unity-api-key") }).start()

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun initWithJsonCallsBackAndAnAnalyticsCallReachesTheBackend() {
        Class.forName("androidx.lifecycle.ProcessLifecycleOwner")
            .getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, app)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork))
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        UnityPlayer.currentActivity = controller.get()

        val responses = mutableListOf<GarsavanInitResponse>()
        val initConfigJson = """{"apiKey":"unity-api-key","appId":"unity-app","userId":"unity-user",""" +
            """"parameters":{"CUSTOM_DOMAIN":"${backend.baseUrl}"}}"""
        UnityBridge.initializeWithUnitySdkVersion(initConfigJson, null, object : GarsavanInitCallback {
            override fun onInit(response: GarsavanInitResponse) { responses += response }
        }, null, null, "1.2.0")
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        assertEquals(listOf(GarsavanInitResponse(null, "unity-user")), responses)

        UnityBridge.logCustomEvent("level_complete", """{"level":3}""")
        // Going to the background flushes the queued event.
        controller.pause().stop()
        val start = System.currentTimeMillis()
        while (backend.events().none { it["eventType"]?.jsonPrimitive?.content == "level_complete" } &&
            System.currentTimeMillis() - start < 20_000) {
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val event = backend.events().single { it["eventType"]?.jsonPrimitive?.content == "level_complete" }
        assertEquals("1.2.0", event["garsavanUnitySdk"]?.jsonPrimitive?.content)
        assertEquals("unity-app", event["appId"]?.jsonPrimitive?.content)
    }
}
