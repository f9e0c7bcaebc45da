package com.garsavan.internal.backend

import com.garsavan.internal.util.GarsavanLogger
import kotlinx.coroutines.CoroutineScope

/**
 * caseIndex 0 handles an app pause; any other value tries a non-forced send.
 */
internal class PausedEventsFlushLambda(private val client: EventsApiClient, private val caseIndex: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                // The pending flush job is cancelled and cleared before the queue is persisted.
                client.flushJob?.cancel()
                client.flushJob = null
                client.persistQueue()
                // Flush only if online; when offline the events stay persisted.
                val checker = client.connectivityChecker
                // A missing checker counts as online.
                if (checker == null || checker.isOnline()) {
                    client.flush(null)
                } else {
                    GarsavanLogger.logInfo("EventsApiClient", "App paused, offline — events persisted to disk")
                }
                return Unit
            }
            else -> {
                client.sendBatch(force = false)
                return Unit
            }
        }
    }
}
