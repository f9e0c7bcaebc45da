/*
 * Exercises ConfigRepository.initialize against BackendStub settings in three cases. The first
 * takes a fresh answer from the backend. The second starts from the cache that a previous
 * repository left in the shared storage, after the backend fails. The third forces a holdout when
 * the backend is too slow and nothing is cached. Every LogSink.logError call lands in errors, so
 * each case can also check which error, if any, was reported.
 */
package com.garsavan.internal.repository

import com.garsavan.ads.GarsavanMediationInfo
import com.garsavan.ads.internal.model.AdUnit
import com.garsavan.internal.backend.SmartFloorsApiClient
import com.garsavan.internal.backend.model.InitOutcome
import com.garsavan.internal.debug.LogSink
import com.garsavan.internal.initialization.Holdout
import com.garsavan.internal.initialization.Trial
import com.garsavan.internal.service.GarsavanDeviceInfoProvider
import com.garsavan.internal.service.SessionManager
import com.garsavan.internal.service.TimeProvider
import com.garsavan.internal.storage.InMemoryLocalStorage
import com.garsavan.internal.storage.LocalStorage
import com.garsavan.stubs.BackendStub
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConfigRepositoryTest {
    private val clock = object : TimeProvider { override fun currentTimeMillis() = System.currentTimeMillis() }
    /**
     * JUnit makes a new test-class instance per test, so each test starts with an empty store;
     * within a test, repositories built with the default share it and so share the cache.
     */
    private val storage = InMemoryLocalStorage()
    private val backends = mutableListOf<BackendStub>()
    /**
     * Each logError call as its error name and fields; the other sink methods drop their input.
     */
    private val errors = mutableListOf<Pair<String?, Map<String, Any?>>>()
    private val sink = object : LogSink {
        override fun logFields(fields: Map<String, Any?>) {}
        override fun logError(errorName: String?, message: String?, throwable: Throwable?, fields: Map<String, Any?>) {
            errors += errorName to fields
        }
        override fun logContext(context: Map<String, Any?>) {}
    }

    @After
    fun tearDown() = backends.forEach { it.stop() }

    /**
     * Starts a stub from the settings JSON, keeps it for tearDown, and wires a repository for
     * user-1 with the MAX mediation type over the given store.
     */
    private fun repository(settings: String, store: LocalStorage = storage): ConfigRepository {
        val backend = BackendStub(Json.parseToJsonElement(settings).jsonObject).start().also { backends += it }
        val app = RuntimeEnvironment.getApplication()
        val deviceInfo = GarsavanDeviceInfoProvider(app, SessionManager(store, clock), null, null)
        return ConfigRepository(
            SmartFloorsApiClient("api-key", "app-1", backend.baseUrl) { sink },
            RemoteConfigStore(store, clock, "user-1"),
            GarsavanMediationInfo.GarsavanMediationType.MAX,
            "user-1", null, TimeZone.getDefault(), Locale.getDefault(), clock, deviceInfo,
            { true }, { "request-1" }, { sink },
        )
    }

    @Test
    fun initializesFromTheBackend() = runBlocking {
        // The users map gives user-1 the TRIAL group; the second object carries the mediation
        // settings read back below.
        val result = repository("""{"users": {"user-1": "TRIAL"}, "applovin": {"autoRetryHighCpm": true}}""")
            .initialize()

        assertTrue(result.assignment is Trial)
        // FRESH, with neither the cache flag nor the timeout flag set: the backend's answer was
        // used as it came.
        assertEquals(InitOutcome.FRESH, result.initOutcome)
        assertFalse(result.isFromCache)
        assertFalse(result.didTimeout)
        assertTrue(result.mediationSettings!!.autoRetryHighCpm)
        assertEquals("jC7Fp", result.mediationSettings!!.overrideBidFloorKey)
    }

    @Test
    fun startsFromItsCacheWhenTheBackendFails() = runBlocking {
        val strategy = """{"adUnits": {"interstitial": [{"adUnitId": "inter-1", "bidFloor": 2.5}]}}"""
        val first = repository("""{"defaultGroup": "TRIAL", "strategy": $strategy}""")
        // Both calls reach the backend and store the strategy through RemoteConfigStore in the
        // shared storage.
        first.initialize()
        first.refresh()
        // One refresh leaves the generation at 1.
        assertEquals(1, first.refreshGeneration.value)

        // Same storage, but every /init answers 500, so the only config available is the cache the
        // first repository wrote.
        val second = repository("""{"initStatus": 500}""")
        val result = second.initialize()

        assertTrue(result.assignment is Trial)
        assertEquals(InitOutcome.CACHE, result.initOutcome)
        assertTrue(result.isFromCache)
        assertTrue(result.cacheTimestamp != null)
        assertTrue(result.warmStarted)
        // The ad strategy came back from the cache as well, down to the interstitial unit id.
        assertEquals("inter-1", (second.adStrategy!!.interstitial.adUnits[0] as AdUnit).adUnitId)
        // A failed backend with a usable cache reports no error.
        assertTrue(errors.isEmpty())
    }

    @Test
    fun forcesHoldoutWhenTheBackendTimesOutWithoutACache() = runBlocking {
        // initDelayMs holds the stub's /init answer for 6 s, longer than the repository waits, and
        // the store is empty, so there is no cache to fall back on.
        val result = repository("""{"defaultGroup": "TRIAL", "initDelayMs": 6000}""").initialize()

        assertTrue(result.assignment is Holdout)
        assertEquals(InitOutcome.FORCE_HOLDOUT, result.initOutcome)
        assertTrue(result.didTimeout)
        assertEquals("config_init_forced_holdout", errors.single().first)
        // The error's fields say why: a timeout rather than an error answer.
        assertEquals(true, errors.single().second["didTimeout"])
    }
}
