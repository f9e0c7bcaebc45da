/*
 * Models a serializable state update event, a StateUpdateEvent subtype, that carries a user's
 * state attributes as JSON values plus optional environment attributes. Its event type is a
 * constant that EncodeDefault forces into every encoded form.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class PartialStateUpdateEvent(
        override val eventId: String,
        override val appId: String,
        override val eventTime: Long,
        override val userId: String,
        override val userStateAttributes: Map<String, JsonElement>,
        override val environmentAttributes: EnvironmentAttributes? = null,
) : StateUpdateEvent() {
    // Always written, even though it only ever holds its default value
    @OptIn(ExperimentalSerializationApi::class)
    @EncodeDefault
    override val eventType: String = "partialStateUpdate"

    /**
     * The empty companion object lets other code attach extension members to
     * PartialStateUpdateEvent.Companion.
     */
    companion object {}
}
