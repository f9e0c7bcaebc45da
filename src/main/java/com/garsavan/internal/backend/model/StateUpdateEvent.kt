/*
 * Sealed serializable base whose subtypes each supply user state attributes as JSON values.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
sealed class StateUpdateEvent : BaseEvent() {
    abstract val userStateAttributes: Map<String, JsonElement>
}
