/*
 * Serializable event record whose constructor supplies the properties it overrides from CoreEvent.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The payload and environment attributes default to null, so decoded input may omit them.
 */
@Serializable
data class CustomEvent(
    override val eventType: String,
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    override val customPayload: Map<String, JsonElement>? = null,
    override val environmentAttributes: EnvironmentAttributes? = null
) : CoreEvent()
