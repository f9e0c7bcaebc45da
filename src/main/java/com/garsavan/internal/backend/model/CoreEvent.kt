/*
 * Sealed serializable base extending BaseEvent, whose subtypes each supply a nullable map of raw
 * JSON values.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
sealed class CoreEvent : BaseEvent() {
    abstract val customPayload: Map<String, JsonElement>?
}
