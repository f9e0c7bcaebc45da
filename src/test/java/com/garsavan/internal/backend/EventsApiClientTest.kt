/*
 * Drives EventsApiClient against a local BackendStub and checks what reaches its event ingest
 * path. It covers batches of at most ten sent with the key header and query string, a rejected
 * batch that is dropped against a failed one that is kept, and a queue persisted to storage and
 * sent by a later client. Every client shares one IO scope, one PreferenceLocalStorage and a
 * lifecycle fixed at RESUMED. awaitIdle joins the scope's running coroutines so assertions see
 * finished sends and saves. Stubs are collected as they start and stopped after the scope is
 * cancelled.
 */
package com.garsavan.internal.backend

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.garsavan.internal.ApplicationLifecycleObserver
import com.garsavan.internal.backend.model.CustomEvent
import com.garsavan.internal.debug.NoOpLogSink
import com.garsavan.internal.network.ConnectivityMonitor
import com.garsavan.internal.service.TimeProvider
import com.garsavan.internal.storage.PreferenceLocalStorage
import com.garsavan.stubs.BackendStub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class EventsApiClientTest {
    private val context = RuntimeEnvironment.getApplication()
    private val storage = PreferenceLocalStorage(context)
    /**
     * SupervisorJob keeps a failing send from cancelling the scope and its other coroutines;
     * tearDown cancels it so no client work outlives the test.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Every stub started by backend(), so tearDown can stop them all.
     */
    private val stubs = mutableListOf<BackendStub>()
    /**
     * Always reports RESUMED and ignores observers, so the client sees the app in the foreground
     * and never gets a lifecycle change.
     */
    private val lifecycle = object : Lifecycle() {
        override val currentState get() = State.RESUMED
        override fun addObserver(observer: LifecycleObserver) {}
        override fun removeObserver(observer: LifecycleObserver) {}
    }

    init {
        // Robolectric's default network lacks the internet capability, so the device would be offline.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager.getNetworkCapabilities(manager.activeNetwork)).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @After
    fun tearDown() {
        scope.cancel()
        stubs.forEach { it.stop() }
    }

    /**
     * Starts a stub whose settings hold the apiKey key-1 that the clients send, plus the given
     * pairs; a pair keyed apiKey would replace it, as later entries win in the map sum.
     */
    private fun backend(vararg settings: Pair<String, JsonElement>) =
        BackendStub(JsonObject(mapOf("apiKey" to JsonPrimitive("key-1")) + settings)).start().also { stubs += it }

    /** A client as the SDK builds it, once its start-up work (the queue restore) is done. */
    private fun client(baseUrl: String) = EventsApiClient(
        scope, "key-1", baseUrl, object : TimeProvider { override fun currentTimeMillis() = System.currentTimeMillis() },
        ApplicationLifecycleObserver(MainScope(), lifecycle), storage, ConnectivityMonitor(context),
        "app-1", "user-1", { NoOpLogSink.INSTANCE },
    ).also { awaitIdle() }

    /**
     * Joins every coroutine running in the scope at the time of the call, which covers the
     * client's start-up restore and any save or send it has launched.
     */
    private fun awaitIdle() = runBlocking { scope.coroutineContext.job.children.forEach { it.join() } }

    private fun event(id: String) = CustomEvent("custom", id, "app-1", 1L, "user-1")

    /**
     * Only the event posts; any other requests the stub records are left out.
     */
    private fun posts(stub: BackendStub) = stub.requests.filter { it.path == "/ingest/v1/events" }

    private fun ids(events: List<JsonObject>) = events.map { it.getValue("eventId").jsonPrimitive.content }

    /**
     * Number of entries in the events array of one posted body.
     */
    private fun batchSize(body: String) = Json.parseToJsonElement(body).jsonObject.getValue("events").jsonArray.size

    @Test
    fun eventsGoInBatchesOfAtMostTenWithApiKeyAndQuery() {
        val stub = backend()
        val client = client(stub.baseUrl)
        runBlocking {
            repeat(25) { client.addEvent(event("e$it")) }
            // The tenth queued event starts a send, so two full batches are out before any flush.
            assertEquals(listOf(10, 10), posts(stub).map { batchSize(it.body) })
            // Sends the remaining five, e20 to e24, as a third, short batch.
            client.flush()
        }
        assertEquals(listOf(10, 10, 5), posts(stub).map { batchSize(it.body) })
        // Order is kept across batches: the stub's accepted events come back as e0 to e24.
        assertEquals((0 until 25).map { "e$it" }, ids(stub.events()))
        for (post in posts(stub)) {
            assertEquals("key-1", post.headers["x-api-key"])
            // The same query on every post, made from the client's app id, the SDK version, its
            // user id and the platform.
            assertEquals("appId=app-1&sdkVersion=2.5.3&userId=user-1&platform=android", post.query)
        }
    }

    @Test
    fun rejectedBatchIsDroppedAndFailedBatchIsKeptForALaterSend() {
        // One 400, then a 500 for the first attempt and each of the client's three retries.
        val stub = backend("eventsStatusSequence" to JsonArray(listOf(400, 500, 500, 500, 500).map(::JsonPrimitive)))
        val client = client(stub.baseUrl)
        runBlocking {
            client.addEvent(event("rejected"))
            // The 400 answers this first post and drops the event, so it is never posted again.
            client.flush()
            client.addEvent(event("kept"))
            // Four posts of the same batch, each answered 500: five posts so far and nothing
            // accepted, yet the event stays queued.
            client.flush()
            assertEquals(5, posts(stub).size)
            assertEquals(emptyList<String>(), ids(stub.events()))
            // The status sequence is used up and this send of kept is accepted; the dropped event
            // does not come back with it.
            client.flush()
        }
        assertEquals(listOf("kept"), ids(stub.events()))
    }

    @Test
    fun persistedQueueIsRestoredAndSentByANewClient() {
        // Every event post gets a 500, so nothing the first client queues can leave its queue.
        val unreachable = backend("eventsStatus" to JsonPrimitive(500))
        val first = client(unreachable.baseUrl)
        runBlocking {
            first.addEvent(event("a"))
            first.addEvent(event("b"))
        }
        awaitIdle() // the throttled save of the second event
        val stub = backend()
        // Shares the storage with the first client; the start-up restore, awaited in client(),
        // reads both events and sends them, in their order, to the new stub.
        client(stub.baseUrl)
        assertEquals(listOf("a", "b"), ids(stub.events()))
    }
}
