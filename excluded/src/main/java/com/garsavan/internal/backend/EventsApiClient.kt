package com.garsavan.internal.backend

import com.facebook.internal.j0
import com.garsavan.internal.ApplicationLifecycleObserver
import com.garsavan.internal.backend.model.BaseEvent
import com.garsavan.internal.backend.model.EventsRequest
import com.garsavan.internal.di.DebugLoggerProvider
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
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.pow
import kotlin.random.Random

class EventsApiClient(
    private val scope: CoroutineScope,
    private val apiKey: String,
    environment: String,
    private val appService: TimeProvider,
    lifecycleObserver: ApplicationLifecycleObserver,
    private val queueStorage: LocalStorage?,
    private val connectivityChecker: j0?,
    sdkKey: String,
    userId: String,
    private val debugLoggerProvider: DebugLoggerProvider
) : BackendHttpClient(OkHttp.create(), TimeoutConfig(60_000L, 60_000L, 120_000L), maxRetries = 4) {

    companion object{
        private const val TAG = "EventsApiClient"
        private const val BATCH_SIZE = 10
        private val json = Json { ignoreUnknownKeys = true }

        private fun encodeUrlComponent(value: String): String = URLEncoder.encode(value, "UTF-8")
    }

    private val ingestUrl =
        "$environment/ingest/v1/events" +
                "?appId=${encodeUrlComponent(sdkKey)}&sdkVersion=${encodeUrlComponent("2.5.3")}" +
                "&userId=${encodeUrlComponent(userId)}" +
                "&platform=android"

    /**
     * Keyed by eventId, so re-adding an id replaces the earlier event instead of duplicating it.
     * The map keeps insertion order, so batches take the oldest events first.
     */
    private val eventQueue = mutableMapOf<String, BaseEvent>()
    private val queueMutex = Mutex()
    private val sendMutex = Mutex()
    @Volatile
    private var lastSendTime = System.currentTimeMillis()
    private val random: Random = Random
    private var flushJob: Job? = null

    @Volatile
    private var failureCount = 0

    @Volatile private var lastSyncTime: Long = 0L

    init {
        lifecycleObserver.listeners.add { scope.launch { persistQueue() } }
        scope.launch { persistQueue() }
        // Non-forced send, so a reconnect is skipped while another send holds sendMutex.
        connectivityChecker?.d?.add { scope.launch { sendBatch(force = false) } }
    }

    /**
     * Delay is 2^failureCount seconds, capped at 300000 ms, then scaled by a random factor in
     * [0.5, 1.0). For example, 3 failures give 8000 ms, so the delay is 4000 to 8000 ms. From 9
     * failures on, the cap applies.
     */
    private fun computeBackoffDelay(): Long {
        if (failureCount == 0) return 0L
        val exponential = (2.0.pow(failureCount.toDouble()) * 1000.0).toLong()
            .coerceAtMost(300_000L)
        val jitter = 0.5 + random.nextDouble() * 0.5
        return (exponential * jitter).toLong()
    }

    suspend fun flush(max: Int? = null) {
        GarsavanLogger.logInfo(
            TAG,
            "Flushing events${if (max != null) " (max $max)" else ""}"
        )
        var sent = 0
        // The sent count grows by BATCH_SIZE per batch, not by the events actually sent, so max is
        // rounded up to whole batches. For example, max = 25 allows up to 3 batches.
        while (queueMutex.withLock { eventQueue.isNotEmpty() } && (max == null || sent < max)) {
            // Stops on the first failure, including the offline case, so an unreachable backend
            // cannot spin this loop.
            if (sendBatch(force = true).isFailure) break
            sent += BATCH_SIZE
        }
    }

    private suspend fun persistQueue() {
        if (queueStorage != null) {
            try {
                // Copies the values under the lock and serializes outside it, so encoding never
                // blocks addEvent.
                val queueValues = queueMutex.withLock {
                    eventQueue.values.toList()
                }
                val data =
                    json.encodeToString(ListSerializer(BaseEvent.serializer()), queueValues)
                queueStorage.setString("event_queue", data)
                lastSyncTime = appService.currentTimeMillis()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                GarsavanLogger.logWarning(
                    12,
                    null,
                    TAG,
                    "Failed to persist event queue: ${e.message}"
                )
                debugLoggerProvider().logError(
                    category = "events_persist_failed",
                    message = "Failed to persist event queue",
                    throwable = e
                )
            }
        }
    }

    suspend fun addEvent(event: BaseEvent): Result<Unit> =
        withContext(scope.coroutineContext) {
            queueMutex.withLock {
                eventQueue[event.eventId] = event
            }
            Result.success(Unit)
        }

    private suspend fun dropUndeliverable(events: List<BaseEvent>, response: HttpResponse) {
        queueMutex.withLock {
            events.forEach { eventQueue.remove(it.eventId) }
        }
        persistQueue()
        // A failure to read the body yields an empty snippet, so logging never throws here.
        val body = runCatching { response.bodyAsText(Charsets.UTF_8) }.getOrDefault("")
        // A 500-char body is logged as its first 200 chars followed by "… (500 chars)".
        val snippet = if (body.length > 200) body.take(200) + "… (${body.length} chars)" else body
        GarsavanLogger.logWarning(
            12,
            null,
            TAG,
            "Dropped ${events.size} undeliverable event(s): HTTP ${response.status}. Body: $snippet"
        )
        debugLoggerProvider().logError(
            category = "events_batch_dropped",
            message = "Events batch dropped; server rejected it permanently",
            extras = mapOf(
                "status" to response.status.value,
                "batchSize" to events.size,
                "body" to snippet,
                "phase" to "request",
                "retryable" to false
            )
        )
    }

    private suspend fun sendBatch(force: Boolean): Result<Boolean> {
        // Returns before taking sendMutex, so the finally below never unlocks a mutex this call
        // did not lock.
        if (connectivityChecker != null && !connectivityChecker.j()) {
            GarsavanLogger.debug(TAG, "Offline, skipping send. Events remain queued.")
            return Result.failure(Exception("Offline"))
        }

        // Forced sends wait for any running send. Background sends give up at once.
        val lockAcquired = if (force) {
            sendMutex.lock()
            true
        } else {
            sendMutex.tryLock()
        }

        if (!lockAcquired) {
            GarsavanLogger.debug(TAG, "Send already in progress, skipping this send operation.")
            // A skipped send counts as success because the running send will handle the queue.
            return Result.success(true)
        }

        return try {
            lastSendTime = appService.currentTimeMillis()
            // Events queued after this snapshot are not removed below, because removal goes by the
            // ids sent here.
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
                    val status = response.status.value

                    // Client errors that will never succeed on retry: drop the batch
                    if (status in RetryClassifier.clientErrorRange &&
                        !RetryClassifier.isRetryableStatus(status) &&
                        status != 413
                    ) {
                        // Permanent client errors are dropped so one bad batch cannot block the
                        // queue forever. Status 413 is excluded and takes the failure path, so
                        // those events stay queued.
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
                            eventsToSend.forEach { eventQueue.remove(it.eventId) }
                        }
                        persistQueue()
                        val newSize = queueMutex.withLock { eventQueue.size }
                        GarsavanLogger.logInfo(TAG, "Events removed. New queue size: $newSize")
                        Result.success(true)
                    } else {
                        // Only this branch and the exception branch raise failureCount. Successes
                        // and empty queues reset it to 0.
                        failureCount++
                        GarsavanLogger.logInfo(TAG, "Failed to send events: ${response.status}")
                        debugLoggerProvider().logError(
                            category = "events_send_http_error",
                            message = "Events send returned non-success status",
                            extras = mapOf(
                                "status" to status,
                                "batchSize" to eventsToSend.size,
                                "failCount" to failureCount,
                                "phase" to "request",
                                "retryable" to RetryClassifier.isRetryableStatus(status)
                            )
                        )
                        Result.failure(Exception("Failed to send events: ${response.status}"))
                    }
                } catch (ex: CancellationException) {
                    // Rethrown so cancellation is not counted as a send failure.
                    throw ex
                } catch (ex: Exception) {
                    failureCount++
                    BackendHttpClient.logRequestException(ex, TAG)
                    debugLoggerProvider().logError(
                        "events_send_exception",
                        "Events send threw",
                        ex,
                        mapOf(
                            "batchSize" to eventsToSend.size,
                            "failCount" to failureCount,
                            "phase" to RetryClassifier.phaseOf(ex).value,
                            "retryable" to RetryClassifier.isRetryable(ex)
                        )
                    )
                    Result.failure(Exception("Failed to send events due to exception: ${ex.message}", ex))
                }
            }
        } finally {
            sendMutex.unlock()
        }
    }
}
