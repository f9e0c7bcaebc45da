/*
 * Checks EventRepository's payload rules end to end. The repository validates and redacts
 * payloads, then hands events to a real EventsApiClient that posts them to a BackendStub on flush.
 * The lifecycle is fixed at CREATED, no connectivity monitor is given, and the client's queue
 * lives in InMemoryLocalStorage. setUp builds a fresh chain for each test, and tearDown cancels
 * the scope before stopping the stub.
 */
package com.garsavan.internal.repository

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.garsavan.ads.internal.repository.trackCustomEvent
import com.garsavan.ads.internal.repository.trackPurchase
import com.garsavan.internal.ApplicationLifecycleObserver
import com.garsavan.internal.backend.EventsApiClient
import com.garsavan.internal.debug.NoOpLogSink
import com.garsavan.internal.service.GarsavanDeviceInfoProvider
import com.garsavan.internal.service.ServiceIdentifier
import com.garsavan.internal.service.SessionManager
import com.garsavan.internal.service.TimeProvider
import com.garsavan.internal.storage.InMemoryLocalStorage
import com.garsavan.stubs.BackendStub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EventRepositoryTest {
    /**
     * Shared by the client and the lifecycle observer; SupervisorJob keeps one failed coroutine
     * from cancelling the rest.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private lateinit var backend: BackendStub
    private lateinit var api: EventsApiClient
    private lateinit var repository: EventRepository

    @Before
    fun setUp() {
        backend = BackendStub(JsonObject(emptyMap())).start()
        val app = RuntimeEnvironment.getApplication()
        val clock = object : TimeProvider { override fun currentTimeMillis() = System.currentTimeMillis() }
        val storage = InMemoryLocalStorage()
        // Always CREATED and ignores observers, so no lifecycle change ever reaches the client.
        val lifecycle = object : Lifecycle() {
            override val currentState = State.CREATED
            override fun addObserver(observer: LifecycleObserver) {}
            override fun removeObserver(observer: LifecycleObserver) {}
        }
        api = EventsApiClient(
            scope, "api-key", backend.baseUrl, clock, ApplicationLifecycleObserver(scope, lifecycle),
            storage, null, "app-1", "user-1", { NoOpLogSink.INSTANCE },
        )
        val deviceInfo = GarsavanDeviceInfoProvider(app, SessionManager(storage, clock), null, null)
        // The repository builds events for app-1 and user-1 from the clock and device info, and
        // queues them on api.
        repository = EventRepository(api, "app-1", clock, "user-1", deviceInfo, ServiceIdentifier())
    }

    @After
    fun tearDown() {
        scope.cancel()
        backend.stop()
    }

    @Test
    fun payloadWithABlankKeyIsRejectedAndNeverSent() = runBlocking {
        // A nested object with a blank key one level below the top, so the check has to reach into
        // nested objects.
        val nested = JsonObject(mapOf("" to JsonPrimitive(1)))
        val result = repository.trackCustomEvent("level_up", mapOf("stats" to nested))

        // Rejected at tracking time, so nothing is queued.
        assertTrue(result.isFailure)
        // Flush would post anything queued, yet the stub still has no events.
        api.flush()
        assertTrue(backend.events().isEmpty())
    }

    @Test
    fun sensitiveKeysAreRedactedAndPurchasesKeepTheirToken() = runBlocking {
        // user_email is a sensitive key; level is not.
        repository.trackCustomEvent(
            "login",
            mapOf("user_email" to JsonPrimitive("a@b.example"), "level" to JsonPrimitive(3)),
        )
        // The purchase payload mixes a purchaseToken, which purchases keep, with a password, which
        // is redacted.
        repository.trackPurchase(
            "gems", "USD", 1.99, "success", null, null,
            mapOf("purchaseToken" to JsonPrimitive("tok-1"), "password" to JsonPrimitive("hunter2")),
        )
        api.flush()

        // Events keyed by eventType: the custom event is found under its name, login, and the
        // purchase under purchase.
        val events = backend.events().associateBy { it.getValue("eventType").jsonPrimitive.content }
        val login = events.getValue("login").getValue("customPayload").jsonObject
        assertEquals("[REDACTED]", login.getValue("user_email").jsonPrimitive.content)
        // Values under other keys are passed through, so the number 3 arrives as sent.
        assertEquals(3, login.getValue("level").jsonPrimitive.content.toInt())
        val purchase = events.getValue("purchase").getValue("customPayload").jsonObject
        assertEquals("tok-1", purchase.getValue("purchaseToken").jsonPrimitive.content)
        assertEquals("[REDACTED]", purchase.getValue("password").jsonPrimitive.content)
    }
}
