/*
 * Keeps pending events in memory, keyed by event id, and stores a JSON copy of that queue in local
 * storage. It posts them to the ingest endpoint in batches of ten. sendBatch takes the oldest
 * events under queueMutex and posts them while holding sendMutex. It removes them after a success
 * or a permanent client error, and both of those paths rewrite the stored copy through
 * persistQueue. flush repeats forced sends until the queue is empty, a send fails or a cap is
 * reached. Construction restores the stored queue on scope and registers pause and connectivity
 * listeners that launch more work there.
 */
package com.garsavan.internal.backend

import com.garsavan.internal.ApplicationLifecycleObserver
import com.garsavan.internal.backend.model.BaseEvent
import com.garsavan.internal.backend.model.EventsRequest
import com.garsavan.internal.di.DebugLoggerProvider
import com.garsavan.internal.network.ConnectivityMonitor
import com.garsavan.internal.service.TimeProvider
import com.garsavan.internal.storage.LocalStorage
import com.garsavan.internal.util.GarsavanLogger
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.pow
import kotlin.random.Random

/**
 * The base class gets an OkHttp engine, a TimeoutConfig and the value 4. apiKey is sent as a
 * header on each post, while sdkKey, userId and environment only shape ingestUrl.
 */
class EventsApiClient(
    internal val scope: CoroutineScope,
    private val apiKey: String,
    environment: String,
    private val appService: TimeProvider,
    lifecycleObserver: ApplicationLifecycleObserver,
    internal val queueStorage: LocalStorage?,
    internal val connectivityChecker: ConnectivityMonitor?,
    sdkKey: String,
    userId: String,
    @JvmField internal val debugLoggerProvider: DebugLoggerProvider
) : BackendHttpClient(OkHttp.create(), TimeoutConfig(60_000L, 60_000L, 120_000L), 4) {

    companion object{
        private const val TAG = "EventsApiClient"
        /**
         * Caps the events per request. flush also counts its progress in steps of this size, not
         * by the events actually sent.
         */
        private const val BATCH_SIZE = 10
        /**
         * Ignoring unknown keys means the stored queue still decodes when its JSON carries fields
         * that BaseEvent lacks.
         */
        private val json = Json { ignoreUnknownKeys = true }
    }

    /**
     * sdkKey, the version string and userId each go through UrlEncoding.encodeUrlComponent, while
     * environment is prepended exactly as given.
     */
    private val ingestUrl =
        "$environment/ingest/v1/events" +
                "?appId=${UrlEncoding.encodeUrlComponent(sdkKey)}&sdkVersion=${UrlEncoding.encodeUrlComponent("2.5.3")}" +
                "&userId=${UrlEncoding.encodeUrlComponent(userId)}" +
                "&platform=android"

    /**
     * Keyed by eventId, so re-adding an id replaces the earlier event instead of duplicating it
     * (and moves it last). Batches take the oldest events first; reaching 10000 evicts the oldest.
     */
    @Suppress("UNCHECKED_CAST")
    internal val eventQueue = BoundedEventCache(this) as MutableMap<String, BaseEvent>
    /**
     * Guards every read and write of eventQueue in this class. It is held only around map access
     * and never across the network call.
     */
    internal val queueMutex = Mutex()
    /**
     * Serialises sends so that two batches cannot take the same oldest events. Forced sends wait
     * for it, while unforced ones give up at once.
     */
    private val sendMutex = Mutex()
    /**
     * Starts at construction time, then is set from appService at the start of each send that gets
     * sendMutex, even when the queue turns out empty.
     */
    @Volatile
    internal var lastSendTime = System.currentTimeMillis()
    private val random: Random = Random
    internal var flushJob: Job? = null

    /**
     * Counts consecutive failed sends. Non-success responses and exceptions raise it, a success or
     * an empty queue clears it, and offline skips and dropped batches leave it unchanged.
     */
    @Volatile
    internal var failureCount = 0

    /**
     * Time of the last successful write of the stored queue; it stays 0 until such a write
     * happens.
     */
    @Volatile internal var lastSyncTime: Long = 0L

    init {
        // Both listeners launch a PausedEventsFlushLambda on scope, told apart only by the second
        // argument, 0 here and 1 for connectivity.
        lifecycleObserver.onPauseListeners.add { scope.launch(block = PausedEventsFlushLambda(this, 0)) }
        // Restoring runs concurrently with other queue access, and a restored event replaces any
        // queued event with the same id.
        scope.launch { restorePersistedEvents() }
        connectivityChecker?.listeners?.add { scope.launch(block = PausedEventsFlushLambda(this, 1)) }
    }

    /**
     * Returns 2^failureCount seconds capped at 300000 ms, scaled by a random factor. For example,
     * three failures give 8000 ms, which a factor of 0.75 turns into 6000. Eight failures give
     * 256000, and nine already hit the cap.
     */
    internal fun computeBackoffDelay(): Long {
        if (failureCount == 0) return 0L
        val exponential = (2.0.pow(failureCount.toDouble()) * 1000.0).toLong()
            .coerceAtMost(300_000L)
        // The factor lies in [0.5, 1.0), so the delay falls between half and all of the capped
        // value.
        val jitter = 0.5 + random.nextDouble() * 0.5
        return (exponential * jitter).toLong()
    }

    suspend fun flush(max: Int? = null) {
        GarsavanLogger.logInfo(
            TAG,
            "Flushing events${if (max != null) " (max $max)" else ""}"
        )
        var sent = 0
        // The emptiness check takes the lock by itself, so the batch sent next may not match what
        // it saw. force = true makes each send wait for sendMutex instead of skipping.
        while (queueMutex.withLock { eventQueue.isNotEmpty() } && (max == null || sent < max)) {
            if (sendBatch(force = true).isFailure) break
            // Adds a full batch even when fewer events went out, so with max = 15 at most two
            // batches are sent. Two sends bring sent to 20, which ends the loop.
            sent += BATCH_SIZE
        }
    }

    /**
     * Snapshots the queue under queueMutex and writes it after releasing the lock, so changes made
     * after the snapshot reach storage only on a later call. It does nothing without storage.
     */
    internal suspend fun persistQueue() {
        if (queueStorage != null) {
            try {
                val queueValues = queueMutex.withLock {
                    eventQueue.values.toList()
                }
                val data =
                    json.encodeToString(ListSerializer(BaseEvent.serializer()), queueValues)
                queueStorage.putString("event_queue", data)
                lastSyncTime = appService.currentTimeMillis()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                GarsavanLogger.logWarning(
                    TAG,
                    "Failed to persist event queue: ${e.message}"
                )
                debugLoggerProvider().logError(
                    "events_persist_failed",
                    "Failed to persist event queue",
                    e,
                    emptyMap<String, Any>()
                )
            }
        }
    }

    /**
     * Reads the queue persisted under "event_queue" back in and sends up to as many events as it
     * held.
     */
    internal suspend fun restorePersistedEvents() {
        try {
            // A null storage or a missing entry makes this cast throw, which ends in the catch
            // below.
            val stored = queueStorage?.getString("event_queue") as String
            if (stored.isNotEmpty()) {
                val list = json.decodeFromString(ListSerializer(BaseEvent.serializer()), stored)
                queueMutex.withLock {
                    for (event in list) {
                        eventQueue[event.eventId] = event
                    }
                }
                GarsavanLogger.logInfo(TAG, "Restored ${list.size} persisted events")
                // Flushes the decoded list size, which can exceed the number of distinct ids
                // stored.
                flush(list.size)
            }
        } catch (e: Exception) {
            // Any exception, including a decoding error, is only logged, and events already put
            // into eventQueue stay there.
            GarsavanLogger.logWarning(TAG, "Failed to restore persisted events: ${e.message}")
            debugLoggerProvider().logError(
                "events_restore_failed",
                "Failed to restore persisted events",
                e,
                emptyMap<String, Any>()
            )
        }
    }

    /**
     * Removes a permanently rejected batch by id, saves the shorter queue, and reports the status
     * and the start of the response body. A body that cannot be read counts as empty.
     */
    private suspend fun dropUndeliverable(events: List<BaseEvent>, response: HttpResponse) {
        queueMutex.withLock {
            events.forEach { eventQueue.remove(it.eventId) }
        }
        persistQueue()
        val body = runCatching { response.bodyAsText(Charsets.UTF_8) }.getOrDefault("")
        // A 350-character body becomes its first 200 characters followed by "… (350 chars)".
        val snippet = if (body.length > 200) body.take(200) + "… (${body.length} chars)" else body
        GarsavanLogger.logWarning(
            TAG,
            "Dropped ${events.size} undeliverable event(s): HTTP ${response.status}. Body: $snippet"
        )
        debugLoggerProvider().logError(
            "events_batch_dropped",
            "Events batch dropped; server rejected it permanently",
            null,
            mapOf(
                "status" to response.status.value,
                "batchSize" to events.size,
                "body" to snippet,
                "phase" to "request",
                "retryable" to false
            )
        )
    }

    /**
     * Sends at most one batch. It returns failure only when offline, on a non-success response or
     * on an exception. A busy sender, an empty queue, a delivered batch and a dropped batch all
     * return success(true).
     */
    internal suspend fun sendBatch(force: Boolean): Result<Boolean> {
        if (connectivityChecker != null && !connectivityChecker.isOnline()) {
            GarsavanLogger.debug(TAG, "Offline, skipping send. Events remain queued.")
            // Returns before touching sendMutex or failureCount, so events stay queued and the
            // backoff does not grow.
            return Result.failure(Exception("Offline"))
        }

        val lockAcquired = if (force) {
            sendMutex.lock()
            true
        } else {
            sendMutex.tryLock()
        }

        if (!lockAcquired) {
            GarsavanLogger.debug(TAG, "Send already in progress, skipping this send operation.")
            // A send already in progress counts as success here, so an unforced caller does not
            // treat it as an error.
            return Result.success(true)
        }

        return try {
            lastSendTime = appService.currentTimeMillis()
            // Takes the first ten entries in map order, which are the oldest events.
            val eventsToSend = queueMutex.withLock { eventQueue.values.take(BATCH_SIZE) }

            if (eventsToSend.isEmpty()) {
                GarsavanLogger.debug(TAG, "No events to send.")
                failureCount = 0
                Result.success(true)
            } else {
                val eventsRequest = EventsRequest(eventsToSend)
                try {
                    val response =
                        httpClient.post(ingestUrl) {
                            contentType(ContentType.Application.Json)
                            header("X-API-KEY", apiKey)
                            setBody(eventsRequest)
                        }
                    // 413 is left out of the drop rule, so an oversized batch falls to the failure
                    // branch, raises failureCount and stays queued.
                    val status = response.status.value

                    // Client errors that will never succeed on retry: drop the batch
                    if (status in ErrorClassifier.clientErrorRange &&
                        !ErrorClassifier.isRetryableStatus(status) &&
                        status != 413
                    ) {
                        dropUndeliverable(eventsToSend, response)
                        Result.success(true)
                    } else if (response.status.isSuccess()) {
                        val sizeBeforeRemoval = queueMutex.withLock { eventQueue.size }
                        GarsavanLogger.logInfo(
                            TAG,
                            "Events sent successfully. Queue size before removal: $sizeBeforeRemoval. " +
                                    "Removing ${eventsToSend.size} events."
                        )
                        failureCount = 0
                        queueMutex.withLock {
                            // Removal goes by event id, so events added while the request was in
                            // flight stay queued.
                            eventsToSend.forEach { eventQueue.remove(it.eventId) }
                        }
                        persistQueue()
                        val newSize = queueMutex.withLock { eventQueue.size }
                        GarsavanLogger.logInfo(TAG, "Events removed. New queue size: $newSize")
                        Result.success(true)
                    } else {
                        // The batch stays queued for a later attempt, and the higher count
                        // lengthens computeBackoffDelay.
                        failureCount++
                        GarsavanLogger.logInfo(TAG, "Failed to send events: ${response.status}")
                        debugLoggerProvider().logError(
                            "events_send_http_error",
                            "Events send returned non-success status",
                            null,
                            mapOf(
                                "status" to status,
                                "batchSize" to eventsToSend.size,
                                "failCount" to failureCount,
                                "phase" to "request",
                                "retryable" to ErrorClassifier.isRetryableStatus(status)
                            )
                        )
                        Result.failure(Exception("Failed to send events: ${response.status}"))
                    }
                } catch (ex: CancellationException) {
                    // Cancellation is rethrown without counting as a failure; the finally block
                    // still releases sendMutex.
                    throw ex
                } catch (ex: Exception) {
                    // The value returned by toErrorResult is not used; the failure returned below
                    // wraps the original exception instead.
                    failureCount++
                    BackendHttpClient.toErrorResult(ex, TAG)
                    debugLoggerProvider().logError(
                        "events_send_exception",
                        "Events send threw",
                        ex,
                        mapOf(
                            "batchSize" to eventsToSend.size,
                            "failCount" to failureCount,
                            "phase" to ErrorClassifier.classifyRequestError(ex).label,
                            "retryable" to ErrorClassifier.isRetryableError(ex)
                        )
                    )
                    Result.failure(Exception("Failed to send events due to exception: ${ex.message}", ex))
                }
            }
        } finally {
            // Runs on every path after the lock was taken, including exceptions and cancellation,
            // so a later forced send cannot wait forever.
            sendMutex.unlock()
        }
    }
}
