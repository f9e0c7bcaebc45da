/*
 * Runs a full GarsavanSdk initialize against a BackendStub whose settings carry the ingest key and
 * a 403 for /init, then reads the debug reports the stub received. initialize points the SDK at
 * the stub through CUSTOM_DOMAIN and drives the main looper until the callback arrives. reports
 * and code pick the report data out of each ingest request. The force property, set through
 * ShadowSystemProperties, decides whether a user outside the sample gets a reporting logger at
 * all. The burst case measures the rate limit by calling DependencyContainer.remoteLogger
 * directly.
 */
package com.garsavan.internal.debug

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.garsavan.GarsavanInitCallback
import com.garsavan.GarsavanInitConfig
import com.garsavan.GarsavanInitResponse
import com.garsavan.GarsavanSdk
import com.garsavan.GarsavanUserGroup
import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.internal.di.DependencyContainer
import com.garsavan.stubs.BackendStub
import java.time.Duration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties

/**
 * Debug remote logs reach the ingest at the base endpoint's setting, for a sampled or
 * forced user only, rate-limited. The user ids here are outside the 1 % sample; the backend's
 * /init refuses (403, not retried), so an init with ads ends in a forced holdout. Each case
 * initializes the SDK, so each has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DebugRemoteLogTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * debugLogKey is the value expected after Bearer in each ingest request's authorization
     * header; initStatus makes every /init answer 403.
     */
    private val backend = BackendStub(buildJsonObject {
        put("apiKey", "test-api-key")
        put("debugLogKey", "YOUR_PROD_API_KEY")
        put("initStatus", 403)
    }).start()

    @After
    fun stopBackend() {
        backend.stop()
    }

    /**
     * Polls the condition for up to 20 seconds of real time, each round running 100 ms of
     * main-looper time and sleeping 20 ms so background threads can progress; the final assert
     * fails the test if time ran out.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val start = System.currentTimeMillis()
        while (!condition() && System.currentTimeMillis() - start < 20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** The data of each report the ingest received, in arrival order. */
    private fun reports(): List<JsonObject> = backend.requests
        .filter { it.path.startsWith("/v1/ingest/") }
        .map { Json.parseToJsonElement(it.body).jsonArray.single().jsonObject.getValue("data").jsonObject }

    /**
     * Null for a missing key or a JSON null.
     */
    private fun JsonObject.text(key: String) = this[key]?.jsonPrimitive?.contentOrNull

    /**
     * Empty when the payload has no code.
     */
    private fun JsonObject.code() = getValue("payload").jsonObject.text("code").orEmpty()

    private fun initialize(userId: String, mediationInfo: GarsavanMediationInfo?): GarsavanInitResponse {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Without the internet capability on Robolectric's default network, the SDK would count
        // the device as offline.
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork))
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        var initResponse: GarsavanInitResponse? = null
        GarsavanSdk.initialize(
            context,
            GarsavanInitConfig("test-api-key", "test-app", userId, mapOf("CUSTOM_DOMAIN" to backend.baseUrl)),
            mediationInfo,
            object : GarsavanInitCallback {
                override fun onInit(response: GarsavanInitResponse) { initResponse = response }
            },
        )
        // The callback is delivered on the main looper, so the looper must be driven; once
        // idleUntil returns the force unwrap holds.
        idleUntil { initResponse != null }
        return initResponse!!
    }

    /**
     * Passed where a case needs an init with ads; the burst case passes null instead.
     */
    private val max = GarsavanMediationInfo(GarsavanMediationInfo.GarsavanMediationType.MAX, "max-key", emptyMap())

    @Test
    @Config(instrumentedPackages = ["com.garsavan.sandbox.debuglog.forced"])
    fun aForcedHoldoutInitWithTheForcePropertySendsOneReport() {
        // With the property set, the user gets a reporting logger though outside the sample.
        ShadowSystemProperties.override("debug.garsavan.remote_log_force", "true")
        val response = initialize("user-forced", max)
        assertEquals(GarsavanUserGroup.HOLDOUT, response.smartFloors?.purchaser)

        idleUntil { reports().any { it.code() == "config_init_forced_holdout" } }
        // The first request whose body holds the code, to check the endpoint and header of the
        // request that carried it.
        val request = backend.requests.first { "config_init_forced_holdout" in it.body }
        assertEquals("/v1/ingest/sdk-prod-eu-services", request.path)
        assertEquals("Bearer YOUR_PROD_API_KEY", request.headers["authorization"])
        val forced = reports().filter { it.code() == "config_init_forced_holdout" }
        // Exactly one report with this code.
        assertEquals(1, forced.size)
        assertEquals("sdk-debug", forced[0].text("service"))
        assertEquals("ERROR", forced[0].text("severity"))
        val payload = forced[0].getValue("payload").jsonObject
        assertEquals("sdkDebugLog", payload.text("eventType"))
        assertEquals("user-forced", payload.text("userId"))
        assertEquals("test-app", payload.text("appId"))
        assertEquals("true", payload.text("isHoldout"))
        assertEquals("Config Init API failed and no valid cache; forcing HOLDOUT", payload.text("message"))
        // ctx describes the init: the refusal came back before any timeout, and the device was
        // online thanks to the capability added in initialize.
        val ctx = payload.getValue("ctx").jsonObject
        assertEquals("false", ctx.text("didTimeout"))
        assertEquals("true", ctx.text("online"))
        // Environment attributes ride along, without the advertising id.
        assertEquals("2.5.3", payload.text("garsavanNativeSdk"))
        assertTrue("gaid" !in payload)
    }

    @Test
    @Config(instrumentedPackages = ["com.garsavan.sandbox.debuglog.burst"])
    fun reportsPastTheBucketInOneSecondAreHeldBack() {
        ShadowSystemProperties.override("debug.garsavan.remote_log_force", "true")
        initialize("user-burst", null)
        // The bucket starts with ten tokens and gains one a second: of fifteen reports at once,
        // ten go out.
        repeat(15) { DependencyContainer.remoteLogger.logError("burst_$it", "burst", null, emptyMap<String, Any>()) }
        idleUntil { reports().size >= 10 }
        // Runs a further 300 ms of looper and real time, so any report past the ten would have
        // arrived before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        Thread.sleep(300)
        // Only burst_0 to burst_9 arrive, because the tokens go to the first ten calls; sorting
        // removes any difference in arrival order.
        assertEquals((0 until 10).map { "burst_$it" }, reports().map { it.code() }.sorted())
        // Without ads there is no holdout state to report.
        assertEquals(JsonNull, reports()[0].getValue("payload").jsonObject["isHoldout"])
        // After a second, one more token is there.
        Thread.sleep(1_100)
        DependencyContainer.remoteLogger.logError("after_a_second", "later", null, emptyMap<String, Any>())
        // Eleven in all: the one new token lets this report through.
        idleUntil { reports().size == 11 }
    }

    @Test
    @Config(instrumentedPackages = ["com.garsavan.sandbox.debuglog.unsampled"])
    fun anUnsampledUserSendsNone() {
        // No force property here, so the unsampled user keeps the no-op logger.
        val response = initialize("user-unsampled", max)
        assertEquals(GarsavanUserGroup.HOLDOUT, response.smartFloors?.purchaser)
        // The very NoOpLogSink instance, which means no reporting logger was made.
        assertSame(NoOpLogSink.INSTANCE, DependencyContainer.remoteLogger)
        // The forced holdout has been reached (the callback came) and init was asked again by the
        // refresh, yet nothing went to the ingest.
        idleUntil { backend.requests.count { it.path.endsWith("/init") } >= 2 }
        assertEquals(0, backend.requests.count { it.path.startsWith("/v1/ingest/") })
    }
}
