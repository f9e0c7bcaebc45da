/*
 * Defines a serializable impression record for one user, with a numeric value, mediator, source
 * and optional placement and payload, as a CoreEvent subtype whose eventType is fixed to
 * "impression"; its type field is encoded as impressionType.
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
public data class ImpressionEvent(
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    val value: Double,
    @kotlinx.serialization.SerialName("impressionType")
    val type: String,
    val mediator: String,
    val source: String,
    val placement: String? = null,
    override val customPayload: Map<String, JsonElement>? = null,
    override val environmentAttributes: EnvironmentAttributes? = null
) : CoreEvent() {
    // Always written out, even though it equals its default.
    @EncodeDefault
    override val eventType: String = "impression"
}
