package com.garsavan.internal.backend

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.e1
import kotlinx.coroutines.CoroutineScope

import unnamed.pa
import unnamed.vd1
import unnamed.w90

/**
 * Each caseIndex casts payload to a fixed type; a mismatched payload throws ClassCastException.
 */
internal class AnalyticsTaskLambda(private val caseIndex: Int, private val timeoutMillis: Long, private val payload: Any) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Cases 0 and 1 return Unit; cases 2 and the else branch return the vd1 call's result.
        when (caseIndex) {
            0 -> {
                w90.j(timeoutMillis)
                val client = payload as EventsApiClient
                client.persistQueue()
                return Unit
            }
            1 -> {
                val analytics = payload as com.moloco.sdk.internal.services.analytics.b
                with(analytics) {
                    val events = analytics.b
                    val id = analytics.c.a.d
                    val result = events.b(timeoutMillis, com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a, id)
                    analytics.a.a(result)
                    return Unit
                }
            }

            2 -> {
                with(payload as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.q) {
                    val block = pa(this, null, 12)
                    return vd1.H(w90.t(timeoutMillis), block)
                }
            }

            else -> {
                // Reached for every caseIndex other than 0, 1 and 2.
                val target = payload as e1
                with(target) {
                    val block = pa(target, null, 24)
                    return vd1.J(timeoutMillis, block)
                }
            }
        }
    }
}
