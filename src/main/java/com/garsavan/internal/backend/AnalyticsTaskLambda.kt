/*
 * Runs a suspendable task chosen by caseIndex in the caller's coroutine scope; case 0 is the only
 * branch, and any other index throws IllegalArgumentException.
 */
package com.garsavan.internal.backend

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class AnalyticsTaskLambda(private val caseIndex: Int, private val timeoutMillis: Long, private val payload: Any) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Case 0 waits timeoutMillis, then persists the client's queue; it returns Unit.
        when (caseIndex) {
            0 -> {
                delay(timeoutMillis)
                // The cast throws ClassCastException if payload isn't an EventsApiClient, which
                // happens only after the delay has run out.
                val client = payload as EventsApiClient
                client.persistQueue()
                return Unit
            }
            else -> throw IllegalArgumentException("No branch for case $caseIndex")
        }
    }
}
