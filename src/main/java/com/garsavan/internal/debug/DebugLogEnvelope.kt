/*
 * Serializable wrapper that nests one DebugLogData under a single data field.
 */
package com.garsavan.internal.debug

import kotlinx.serialization.Serializable

@Serializable
internal data class DebugLogEnvelope(
    val data: DebugLogData
)
