/*
 * Turns an EventsRequest into a JSON body of the form {"events":[...]}. Each event is encoded with
 * its own generated serializer through a shared Json instance. The event's environment attributes
 * are then flattened into the event object, and the gaid key is dropped for ad and SDK lifecycle
 * types. Only encoding into a JsonEncoder is supported, and decoding always throws.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

object EventsRequestSerializer : KSerializer<EventsRequest> {

    /**
     * RequestBodyFactory(0) is an (Any?) -> Any? function, so it has to be cast to the builder
     * lambda type. When run, it sets explicitNulls to false, so null properties are left out of
     * every encoded event.
     */
    @Suppress("UNCHECKED_CAST")
    val json: Json = Json(builderAction = RequestBodyFactory(0) as JsonBuilder.() -> Unit)

    /**
     * The descriptor declares no elements, because serialize builds the output shape by hand.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("EventsRequest")

    override fun deserialize(decoder: Decoder): EventsRequest = throw UnsupportedOperationException("Deserialization is not supported")

    override fun serialize(encoder: Encoder, value: EventsRequest) {

        // Encoding with a non-JSON format fails here with IllegalStateException.
        val compositeOutput = encoder as? JsonEncoder ?: error("This serializer can be used only with Json")

        // Event order is kept, and an empty events list yields {"events":[]}.
        val eventsJsonArray = JsonArray(
            value.events.map { event ->
                val eventJson = when (event) {
                    is AdClickedEvent -> json.encodeToJsonElement(AdClickedEvent.serializer(), event)
                    is AdHiddenEvent -> json.encodeToJsonElement(AdHiddenEvent.serializer(), event)
                    is AdShowFailedEvent -> json.encodeToJsonElement(AdShowFailedEvent.serializer(), event)
                    is BidResponseEvent -> json.encodeToJsonElement(BidResponseEvent.serializer(), event)
                    is EstimatedAdRevenueEvent -> json.encodeToJsonElement(EstimatedAdRevenueEvent.serializer(), event)
                    is AdReviewCreativeIdGeneratedEvent -> json.encodeToJsonElement(
                        AdReviewCreativeIdGeneratedEvent.serializer(),
                        event,
                    )
                    is SdkInitializeAttemptEvent -> json.encodeToJsonElement(SdkInitializeAttemptEvent.serializer(), event)
                    is SdkInitializeFailedEvent -> json.encodeToJsonElement(SdkInitializeFailedEvent.serializer(), event)
                    is SdkInitializeCompletedEvent -> json.encodeToJsonElement(SdkInitializeCompletedEvent.serializer(), event)
                    is EventEvictionEvent -> json.encodeToJsonElement(EventEvictionEvent.serializer(), event)
                    is PurchaseEvent -> json.encodeToJsonElement(PurchaseEvent.serializer(), event)
                    is SessionStartEvent -> json.encodeToJsonElement(SessionStartEvent.serializer(), event)
                    is InstallEvent -> json.encodeToJsonElement(InstallEvent.serializer(), event)
                    is ImpressionEvent -> json.encodeToJsonElement(ImpressionEvent.serializer(), event)
                    is CustomEvent -> json.encodeToJsonElement(CustomEvent.serializer(), event)
                    is FullStateUpdateEvent -> json.encodeToJsonElement(FullStateUpdateEvent.serializer(), event)
                    is PartialStateUpdateEvent -> json.encodeToJsonElement(PartialStateUpdateEvent.serializer(), event)
                    else -> {
                        // Any event subtype not listed above makes the whole request fail instead
                        // of being skipped.
                        throw NoWhenBranchMatchedException()
                    }
                }
                // Ad and SDK lifecycle events are sent without the advertising id
                val withGoogleAdvertisingId =
                    !(event is AdClickedEvent ||
                        event is AdHiddenEvent ||
                        event is AdShowFailedEvent ||
                        event is BidResponseEvent ||
                        event is EstimatedAdRevenueEvent ||
                        event is AdReviewCreativeIdGeneratedEvent ||
                        event is SdkInitializeAttemptEvent ||
                        event is SdkInitializeFailedEvent ||
                        event is SdkInitializeCompletedEvent ||
                        event is EventEvictionEvent)

                // jsonObject throws if an event serializer produces anything other than a JSON
                // object.
                val eventJsonObj = eventJson.jsonObject
                val environmentAttributes = event.environmentAttributes
                JsonObject(
                    when {
                        // The nested environmentAttributes key is removed and each attribute
                        // becomes a top-level key. With Map plus, an attribute wins over an event
                        // field of the same name. For example,
                        // {"name":"x","environmentAttributes":{...}} with attributes
                        // {"os":"a","gaid":"g"} becomes {"name":"x","os":"a","gaid":"g"}, or
                        // {"name":"x","os":"a"} for an ad event.
                        environmentAttributes != null -> {
                            val envJson = json.encodeToJsonElement(
                                EnvironmentAttributes.serializer(),
                                environmentAttributes,
                            ).jsonObject
                            val envCopyJsonMap = envJson.toMutableMap()
                            if (!withGoogleAdvertisingId) {
                                // gaid is removed only from the attribute map, so the removal
                                // applies only when attributes are present.
                                envCopyJsonMap.remove("gaid")
                            }
                            val eventWithoutEnvJson =
                                eventJsonObj.filterKeys { it != "environmentAttributes" }
                            eventWithoutEnvJson + envCopyJsonMap
                        }
                        // Without an attributes object the key is still dropped if the event JSON
                        // carries it, so the output never contains a nested environmentAttributes.
                        eventJsonObj.containsKey("environmentAttributes") -> eventJsonObj.filterKeys {
                            it != "environmentAttributes"
                        }
                        else -> eventJsonObj
                    },
                )
            },
        )

        // Writes the assembled object straight to the output, bypassing the empty descriptor.
        compositeOutput.encodeJsonElement(
            buildJsonObject {
                put("events", eventsJsonArray)
            },
        )
    }
}
