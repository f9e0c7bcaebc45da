/*
 * Serializable debug log entry pairing a service and severity with an arbitrary JSON object
 * payload.
 */
package com.garsavan.internal.debug

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class DebugLogData(
    val service: String,
    val severity: String,
    val payload: JsonObject
)
