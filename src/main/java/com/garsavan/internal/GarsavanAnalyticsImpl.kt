/*
 * Each public analytics call launches a coroutine on the injected scope and does all its work
 * there, so the caller returns before any event is built. Install and session-start events go
 * through LogUserStateJob, full and partial state updates through AnalyticsStateUpdateJob,
 * impressions through LogEventDetailsJob and purchases through LogEventWithValueJob, and each job
 * is given this instance. Custom events skip the jobs and go straight to the repository's
 * trackCustomEvent, with the payload parsed by parseJsonObject. Every call is a separate launch,
 * so this class adds no ordering between events logged one after another.
 */
package com.garsavan.internal

import com.garsavan.GarsavanAnalytics
import com.garsavan.ads.internal.repository.trackCustomEvent
import com.garsavan.internal.repository.EventRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Every call returns at once; the event is built and handed to [eventRepository] on [scope].
 */
internal class GarsavanAnalyticsImpl(
    private val scope: CoroutineScope,
    val eventRepository: EventRepository,
) : GarsavanAnalytics {

    override fun logInstallEvent(customPayloadJson: String?) {
        // Uses the same job as logSessionStartEvent; only the last argument differs, 0 here and 1
        // there.
        scope.launch { LogUserStateJob(this@GarsavanAnalyticsImpl, customPayloadJson, 0).execute() }
    }

    override fun logSessionStartEvent(customPayloadJson: String?) {
        scope.launch { LogUserStateJob(this@GarsavanAnalyticsImpl, customPayloadJson, 1).execute() }
    }

    override fun logCustomEvent(eventType: String, customPayloadJson: String?) {
        // A payload that is malformed or not an object reaches trackCustomEvent as null, because
        // parseJsonObject catches the error, so the call itself does not fail.
        scope.launch { eventRepository.trackCustomEvent(eventType, parseJsonObject(customPayloadJson)) }
    }

    override fun logFullStateUpdateEvent(userStateAttributesJson: String) {
        // Uses the same job as logPartialStateUpdateEvent, with 0 here in place of 1.
        scope.launch { AnalyticsStateUpdateJob(this@GarsavanAnalyticsImpl, userStateAttributesJson, 0).execute() }
    }

    override fun logPartialStateUpdateEvent(userStateAttributesJson: String) {
        scope.launch { AnalyticsStateUpdateJob(this@GarsavanAnalyticsImpl, userStateAttributesJson, 1).execute() }
    }

    override fun logImpressionEvent(
        value: Double,
        type: String,
        mediator: String,
        source: String,
        placement: String?,
        customPayloadJson: String?,
    ) {
        scope.launch {
            // A null placement or payload is passed to the job unchanged.
            LogEventDetailsJob(this@GarsavanAnalyticsImpl, customPayloadJson, value, type, mediator, source, placement)
                .execute()
        }
    }

    override fun logPurchaseEvent(
        productId: String,
        currencyCode: String,
        totalAmount: Double,
        status: String,
        errorCode: String?,
        referenceId: String?,
        customPayloadJson: String?,
    ) {
        scope.launch {
            LogEventWithValueJob(
                this@GarsavanAnalyticsImpl, customPayloadJson,
                productId, currencyCode, totalAmount, status, errorCode, referenceId
            ).execute()
        }
    }

    /**
     * The JSON object's members, or null when json is null or is not a JSON object.
     */
    fun parseJsonObject(json: String?): Map<String, JsonElement>? {
        if (json == null) return null
        return try {
            // Valid JSON that is not an object, such as "[1]" or "5", parses but fails the safe
            // cast and gives null.
            Json.parseToJsonElement(json) as? JsonObject
        } catch (e: Exception) {
            null
        }
    }
}
