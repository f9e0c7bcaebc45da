package com.garsavan.internal.backend

import com.garsavan.internal.backend.model.BaseEvent
import com.garsavan.internal.util.GarsavanLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.i1
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.c
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.d
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.e
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.f
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.j0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import unnamed.ValueRef

internal suspend fun captureAndRecord(
    capture: com.moloco.sdk.internal.bidresponsecapture.h,
    bidResponse: com.moloco.sdk.internal.bidresponsecapture.a,
    name: String,
    count: Int,
    type: AdFormatType,
    recorder: com.moloco.sdk.acm.recorder.c,
) {
    com.moloco.sdk.internal.bidresponsecapture.h.a(capture, bidResponse, name, count, type, recorder)
}

internal suspend fun EventsApiClient.addEvent(event: BaseEvent): Result<Boolean> {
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
            flushJob = scope.launch {
                // Waits out the rest of the second, e.g. 300 ms since the last save gives a 700 ms
                // delay.
                delay(1_000L - sinceSync)
                persistQueue()
            }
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
    return Result.success(true)
}

// Walks the events of the current tag: the tag itself (relative depth 0) and its direct children (depth 1)
private inline fun XmlPullParser.iterateCurrentTagEvents(
    onRootStart: () -> Unit,
    onChildStart: () -> Unit,
) {
    if (i1.i(this)) {
        nextTag()
    }
    // At end of document there is nothing to walk, so neither callback runs.
    if (eventType == XmlPullParser.END_DOCUMENT) return
    if (eventType != XmlPullParser.START_TAG) {
        throw XmlPullParserException("iterateCurrentTagEvents call is allowed only for START_TAG event")
    }
    val rootDepth = depth
    while (depth >= rootDepth) {
        when (depth - rootDepth) {
            0 -> {
                if (eventType == XmlPullParser.START_TAG) {
                    onRootStart()
                } else if (eventType == XmlPullParser.TEXT && !text.isNullOrBlank()) {
                    // Text of the tag itself is read but not used
                    text.trim()
                } else if (eventType == XmlPullParser.END_TAG) {
                    break
                }
            }
            // Only direct children reach the callback; deeper descendants are skipped.
            1 -> if (eventType == XmlPullParser.START_TAG) {
                onChildStart()
            }
        }
        next()
    }
}

internal suspend fun CoroutineScope.parseVastVersionAndChildren(
    parser: XmlPullParser,
    version: ValueRef<String?>,
    error: ValueRef<Any?>,
    ads: ArrayList<c>,
) {
    // Throws CancellationException if the scope is already cancelled, before any parsing.
    ensureActive()
    parser.iterateCurrentTagEvents(
        onRootStart = { version.value = i1.f(parser, "version") },
    ) {
        when (parser.name) {
            "Error" -> error.value = i1.a(parser)
            "Ad" -> i1.g(parser)?.let { ads.add(it) }
        }
    }
}

internal suspend fun CoroutineScope.parseTrackingTag(
    parser: XmlPullParser,
    clickThrough: ValueRef<j0?>,
    clickTrackings: ArrayList<j0>,
    customClicks: ArrayList<j0>,
) {
    ensureActive()
    parser.iterateCurrentTagEvents(onRootStart = {}) {
        when (parser.name) {
            "ClickThrough" -> clickThrough.value = i1.D(parser)
            "ClickTracking" -> i1.D(parser)?.let { clickTrackings.add(it) }
            "CustomClick" -> i1.D(parser)?.let { customClicks.add(it) }
        }
    }
}

internal suspend fun CoroutineScope.parseInlineOrWrapper(
    parser: XmlPullParser,
    id: ValueRef<String?>,
    sequence: ValueRef<Int?>,
    adType: ValueRef<f?>,
) {
    ensureActive()
    parser.iterateCurrentTagEvents(
        onRootStart = {
            id.value = i1.f(parser, "id")
            val sequenceStr = i1.f(parser, "sequence")
            sequence.value = sequenceStr?.toIntOrNull() ?: if (sequenceStr != null) 999 else null
        },
    ) {
        // Only the first InLine or Wrapper child is taken
        if (adType.value == null) {
            adType.value = when (parser.name) {
                "InLine" -> d(i1.v(parser))
                "Wrapper" -> i1.E(parser)?.let { e(it) }
                else -> null
            }
        }
    }
}
