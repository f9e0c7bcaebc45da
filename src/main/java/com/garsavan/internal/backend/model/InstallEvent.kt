/*
 * Serializable install event built on CoreEvent that adds an app version and reports its event
 * type as the fixed string "install".
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Both nullable fields default to null, so decoding accepts install JSON that omits customPayload
 * or environmentAttributes.
 */
@Serializable
internal data class InstallEvent(
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    val appVersion: String,
    override val customPayload: Map<String, JsonElement>? = null,
    override val environmentAttributes: EnvironmentAttributes? = null
) : CoreEvent() {
    // Always serialized, even though it only ever holds the default value
    @EncodeDefault
    override val eventType: String = "install"
}
