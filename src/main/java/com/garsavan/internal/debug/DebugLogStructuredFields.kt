/*
 * Serializable record of one debug event, its context and optional error details.
 */
package com.garsavan.internal.debug

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * isHoldout takes any JSON value, and the three error fields default to null.
 */
@Serializable
internal data class DebugLogStructuredFields(
    val eventType: String,
    val userId: String,
    val appId: String,
    val sdkVersion: String,
    val timestamp: Long,
    val isHoldout: JsonElement,
    val code: String,
    val message: String,
    val errorType: String? = null,
    val errorMessage: String? = null,
    val errorStack: String? = null
)
