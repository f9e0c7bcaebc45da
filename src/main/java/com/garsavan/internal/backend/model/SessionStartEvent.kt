/*
 * Serializable session-start event on CoreEvent; its custom payload is arbitrary JSON values keyed
 * by string, and both the payload and the environment attributes are optional.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class SessionStartEvent(
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    override val customPayload: Map<String, JsonElement>? = null,
    override val environmentAttributes: EnvironmentAttributes? = null
) : CoreEvent() {
    /**
     * EncodeDefault forces this constant into the JSON, so the sessionStart type is present even
     * when defaults are skipped.
     */
    @EncodeDefault
    override val eventType: String = "sessionStart"
}
