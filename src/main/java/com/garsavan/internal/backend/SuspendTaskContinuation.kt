package com.garsavan.internal.backend

import com.garsavan.internal.backend.model.BaseEvent
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal suspend fun EventsApiClient.addEvent(event: BaseEvent): Result<Unit> {
    GarsavanLogger.debug("EventsApiClient", "Queuing event: $event")
    val queueSize = queueMutex.withLock {
        // Keyed by eventId, so an event with a repeated id replaces the queued one and the queue
        // size stays the same.
        eventQueue[event.eventId] = event
        eventQueue.size
    }
    if (queueStorage != null) {
        val sinceSync = System.currentTimeMillis() - lastSyncTime
        val job = flushJob
        // A second or more since the last save, so save now and drop any pending delayed save.
        if (sinceSync >= 1_000L) {
            job?.cancel()
            flushJob = null
            persistQueue()
        } else if (job == null || !job.isActive) {
            // Save at most once per second; schedule the save for the rest of that second
            // Waits out the rest of the second, e.g. 300 ms since the last save gives a 700 ms
            // delay.
            flushJob = scope.launch { AnalyticsTaskLambda(0, 1_000L - sinceSync, this@addEvent)(this) }
        }
    }
    val now = System.currentTimeMillis()
    val sinceLast = now - lastSendTime
    // With zero backoff a send is due once more than 10 s have passed since the last send.
    val sendDelay = computeBackoffDelay() + 10_000L
    // The size trigger applies only while failureCount is 0; after a failure, only the interval
    // (with backoff) can start a send.
    val sizeCondition = queueSize >= 10 && failureCount == 0
    val intervalCondition = sinceLast > sendDelay

    if (sizeCondition || intervalCondition) {
        sendBatch(false)
    } else if (queueSize > 0) {
        // Integer division drops the fraction, e.g. 9 500 ms left is logged as 9s.
        val waitSec = (sendDelay - sinceLast) / 1_000
        GarsavanLogger.debug(
            "EventsApiClient",
            "Send deferred: ${waitSec}s remaining (queue=$queueSize, failCount=$failureCount, backoff=${computeBackoffDelay() / 1_000}s)",
        )
    }
    // Always success, whether or not a batch was sent.
    return Result.success(Unit)
}
