/*
 * Builds analytics events for the SDK's initialization steps and sends every event, from here or
 * elsewhere, through one dispatch path to the backend client. Each send method takes a fresh base
 * model from newBaseEvent and copies its four fields into a specific event type. enrichAndDispatch
 * then attaches environment attributes, rejects payloads that have a blank key, replaces values
 * under sensitive keys with a marker, clears the environment cache and passes the event to
 * backend.addEvent. The private helpers at the end walk kotlinx.serialization JSON trees
 * recursively for the check and the redaction.
 */
package com.garsavan.internal.repository

import com.garsavan.internal.backend.EventsApiClient
import com.garsavan.internal.backend.addEvent
import com.garsavan.internal.backend.model.AdClickedEvent
import com.garsavan.internal.backend.model.AdHiddenEvent
import com.garsavan.internal.backend.model.AdReviewCreativeIdGeneratedEvent
import com.garsavan.internal.backend.model.AdShowFailedEvent
import com.garsavan.internal.backend.model.BaseEvent
import com.garsavan.internal.backend.model.BidResponseEvent
import com.garsavan.internal.backend.model.CoreEvent
import com.garsavan.internal.backend.model.CustomEvent
import com.garsavan.internal.backend.model.EstimatedAdRevenueEvent
import com.garsavan.internal.backend.model.EventEvictionEvent
import com.garsavan.internal.backend.model.FullStateUpdateEvent
import com.garsavan.internal.backend.model.ImpressionEvent
import com.garsavan.internal.backend.model.InitOutcome
import com.garsavan.internal.backend.model.InitSettingsPayload
import com.garsavan.internal.backend.model.InstallEvent
import com.garsavan.internal.backend.model.PartialStateUpdateEvent
import com.garsavan.internal.backend.model.PurchaseEvent
import com.garsavan.internal.backend.model.SdkInitializeAttemptEvent
import com.garsavan.internal.backend.model.SdkInitializeCompletedEvent
import com.garsavan.internal.backend.model.SdkInitializeFailedEvent
import com.garsavan.internal.backend.model.SessionModel
import com.garsavan.internal.backend.model.SessionStartEvent
import com.garsavan.internal.backend.model.StateUpdateEvent
import com.garsavan.internal.service.GarsavanDeviceInfoProvider
import com.garsavan.internal.service.ServiceIdentifier
import com.garsavan.internal.service.TimeProvider
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * appId and sdkKey stay fixed for the repository's lifetime and are copied into every event it
 * builds. The two providers are asked for values on each call.
 */
class EventRepository internal constructor(
    private val backend: EventsApiClient,
    private val appId: String,
    private val timeProvider: TimeProvider,
    private val sdkKey: String,
    internal val environmentProvider: GarsavanDeviceInfoProvider,
    private val sessionIdProvider: ServiceIdentifier
) {

    /**
     * The event id and timestamp are read on each call, so every event gets its own send time.
     */
    internal fun newBaseEvent(): SessionModel {
        // The value from sessionIdProvider becomes the event's eventId, and sdkKey below is stored
        // as its userId.
        val sessionId = sessionIdProvider.getIdentifier()
        val epochMillis = timeProvider.currentTimeMillis()
        return SessionModel(
            eventTime = epochMillis,
            eventId = sessionId,
            appId = appId,
            userId = sdkKey
        )
    }

    /**
     * The base fields are passed in the order id, app id, time, user. Whatever enrichAndDispatch
     * returns, a failure included, is handed back unchanged.
     */
    suspend fun sendSdkInitializeAttempt(): Result<Unit> {
        val model = newBaseEvent()
        val event = SdkInitializeAttemptEvent(model.eventId, model.appId, model.eventTime, model.userId)
        return enrichAndDispatch(event)
    }

    /**
     * Nothing is measured here: both latencies and the outcome fields go into the event exactly as
     * the caller passes them.
     */
    internal suspend fun sendSdkInitializeCompleted(
        isHoldout: Boolean,
        initOutcome: InitOutcome,
        didTimeout: Boolean,
        settings: InitSettingsPayload?,
        storedDataTimestamp: Long?,
        initializationLatencyMs: Long,
        garsavanInitializationLatencyMs: Long
    ): Result<Unit> {
        val model = newBaseEvent()
        // The event time records when the event is built. The latencies come from the caller, and
        // storedDataTimestamp may be null.
        val event = SdkInitializeCompletedEvent(
            model.eventId, model.appId, model.eventTime, model.userId,
            isHoldout, initOutcome, didTimeout, settings, storedDataTimestamp,
            initializationLatencyMs, garsavanInitializationLatencyMs
        )
        return enrichAndDispatch(event)
    }

    /**
     * The message goes into the event verbatim, with no length or blank check at this level.
     */
    suspend fun sendSdkInitializeFailed(message: String): Result<Unit> {
        val model = newBaseEvent()
        val event = SdkInitializeFailedEvent(model.eventId, model.appId, model.eventTime, model.userId, message)
        return enrichAndDispatch(event)
    }

    suspend fun enrichAndDispatch(baseEvent: BaseEvent): Result<Unit> {
        // The attributes are read before validation, so a dropped event still reads them. Because
        // clearCache runs only after validation passes, the call after a drop may get whatever the
        // provider kept.
        val envAttr = environmentProvider.getEnvironmentAttributes()

        // This when has no else branch, so it compiles only while its branches cover every
        // BaseEvent subtype. A new event type must be added here and to the matching when blocks
        // below.
        val event: BaseEvent = when (baseEvent) {
            is PurchaseEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is SessionStartEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is InstallEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is ImpressionEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is CustomEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is FullStateUpdateEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is PartialStateUpdateEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is AdClickedEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is AdHiddenEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is AdShowFailedEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is BidResponseEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is EstimatedAdRevenueEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is AdReviewCreativeIdGeneratedEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is SdkInitializeAttemptEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is SdkInitializeFailedEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is SdkInitializeCompletedEvent -> baseEvent.copy(environmentAttributes = envAttr)
            is EventEvictionEvent -> baseEvent.copy(environmentAttributes = envAttr)
        }

        // A null customPayload passes the check. For example, a payload of {"a": {"": 1}} yields
        // "customPayload.a contains a blank key". Event types that are neither CoreEvent nor
        // StateUpdateEvent are not checked.
        val dropReason: String? = when (event) {
            is CoreEvent -> event.customPayload?.toContentErrorOrNull("customPayload")
            is StateUpdateEvent -> event.userStateAttributes.toContentErrorOrNull("userStateAttributes")
            else -> null
        }
        // A rejected event is logged and returned as a failure. It is never queued or sent, and
        // the attribute cache is not cleared.
        if (dropReason != null) {
            GarsavanLogger.logWarning("GarsavanAnalytics", "Event dropped: $dropReason")
            // The reason string becomes the exception message, so callers can read it from the
            // failed Result.
            return Result.failure(IllegalArgumentException(dropReason))
        }

        // eventType is passed on so that purchase events can keep their purchase token. Each inner
        // when must list every subtype, because copy exists only on the concrete data classes.
        val finalEvent: BaseEvent = when (event) {
            is CoreEvent -> {
                // A null payload stays null, since the safe call skips redaction.
                val redactedPayload = event.customPayload?.redactKeysIfSensitive(event.eventType)
                when (event) {
                    is PurchaseEvent -> event.copy(customPayload = redactedPayload)
                    is SessionStartEvent -> event.copy(customPayload = redactedPayload)
                    is InstallEvent -> event.copy(customPayload = redactedPayload)
                    is ImpressionEvent -> event.copy(customPayload = redactedPayload)
                    is CustomEvent -> event.copy(customPayload = redactedPayload)
                }
            }
            else -> when (event) {
                is StateUpdateEvent -> {
                    val redactedPayload = event.userStateAttributes.redactKeysIfSensitive(event.eventType)
                    when (event) {
                        is FullStateUpdateEvent -> event.copy(userStateAttributes = redactedPayload)
                        is PartialStateUpdateEvent -> event.copy(userStateAttributes = redactedPayload)
                    }
                }
                else -> event // Other events are passed through unchanged
            }
        }

        // This runs for every event that passes validation, before the backend call, so the next
        // event reads its environment attributes afresh.
        environmentProvider.clearCache()

        // The backend's Result is returned as is, so any send failure reaches the caller of the
        // send method.
        return backend.addEvent(finalEvent)
    }
}

/**
 * Fragments that mark a key as sensitive, compared with the key in lower case and without
 * separators, so "Access-Token" and "access_token" both match "accesstoken". Purchase events keep
 * their purchase token, since it belongs to the purchase.
 */
private val SENSITIVE_KEY_PARTS = listOf(
    "password", "passwd", "secret", "accesstoken", "authtoken", "refreshtoken", "purchasetoken",
    "apikey", "authorization", "email", "phonenumber", "creditcard", "cardnumber"
)
/**
 * These parts are exempt from redaction only when eventType is exactly "purchase". For any other
 * event type they are still redacted.
 */
private val PURCHASE_KEY_PARTS = listOf("purchasetoken")
/**
 * This marker replaces the whole value, so a sensitive key holding an object or array loses its
 * entire subtree.
 */
private const val REDACTED = "[REDACTED]"

/**
 * Returns why the payload cannot be sent, or null when it can: a blank key, at any depth.
 */
private fun Map<String, JsonElement>.toContentErrorOrNull(fieldName: String): String? {
    // Entries are checked in map order, and the first problem found is returned, so at most one
    // reason is reported. For example, {"user": [{"": 1}]} recurses through the array with the
    // same path and yields "customPayload.user contains a blank key". Array indices never appear
    // in the path.
    for ((key, value) in this) {
        // isBlank is true for an empty key and for a key made only of whitespace.
        if (key.isBlank()) return "$fieldName contains a blank key"
        value.elementErrorOrNull("$fieldName.$key")?.let { return it }
    }
    return null
}

/**
 * Primitives and JsonNull never produce an error. For arrays, the first element that reports a
 * problem ends the search.
 */
private fun JsonElement.elementErrorOrNull(fieldName: String): String? = when (this) {
    is JsonObject -> (this as Map<String, JsonElement>).toContentErrorOrNull(fieldName)
    is JsonArray -> firstNotNullOfOrNull { it.elementErrorOrNull(fieldName) }
    else -> null
}

/**
 * Replaces the value of every sensitive key, at any depth, with "[REDACTED]"; other values are
 * kept as they are.
 */
private fun Map<String, JsonElement>.redactKeysIfSensitive(eventType: String): Map<String, JsonElement> =
    mapValues { (key, value) ->
        if (key.isSensitiveFor(eventType)) JsonPrimitive(REDACTED) else value.redactedFor(eventType)
    }

/**
 * Objects and arrays are rebuilt with their contents redacted. Primitives are returned as the same
 * instance.
 */
private fun JsonElement.redactedFor(eventType: String): JsonElement = when (this) {
    is JsonObject -> JsonObject((this as Map<String, JsonElement>).redactKeysIfSensitive(eventType))
    is JsonArray -> JsonArray(map { it.redactedFor(eventType) })
    else -> this
}

private fun String.isSensitiveFor(eventType: String): Boolean {
    // lowercase() uses the root locale, and the filter drops every character that is not a letter
    // or digit. So "Refresh_Token" becomes "refreshtoken".
    val key = lowercase().filter { it.isLetterOrDigit() }
    // Matching is by substring, so a key such as "userEmailVerified" is redacted even when it
    // holds a boolean. With eventType "purchase", "purchase_token" matches only the exempt part
    // and is kept, but under any other type it is redacted.
    return SENSITIVE_KEY_PARTS.any { part ->
        key.contains(part) && !(eventType == "purchase" && part in PURCHASE_KEY_PARTS)
    }
}
