/*
 * Defines a serializable event that carries a user's complete map of state attributes, as a
 * StateUpdateEvent subtype whose eventType is fixed to "fullStateUpdate" so that the encoded JSON
 * names its kind.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The opt-in is needed because EncodeDefault is an experimental serialization API.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
public data class FullStateUpdateEvent(
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    override val userStateAttributes: Map<String, JsonElement>,
    override val environmentAttributes: EnvironmentAttributes? = null
) : StateUpdateEvent() {
    // Always written out, even though it equals its default.
    @EncodeDefault
    override val eventType: String = "fullStateUpdate"
}
