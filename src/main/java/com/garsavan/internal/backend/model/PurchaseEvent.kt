/*
 * Models a purchase as a serializable CoreEvent: shared identity fields plus product, currency,
 * total amount and status. Error code, reference id, custom JSON payload and environment
 * attributes are optional and default to null. The event type is a constant that EncodeDefault
 * always writes out.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class PurchaseEvent(
        override val eventId: String,
        override val appId: String,
        override val eventTime: Long,
        override val userId: String,
        // purchase
        val productId: String,
        val currencyCode: String,
        val totalAmount: Double,
        val status: String,
        val errorCode: String? = null,
        val referenceId: String? = null,
        override val customPayload: Map<String, JsonElement>? = null,
        override val environmentAttributes: EnvironmentAttributes? = null,
) : CoreEvent() {
    // Always written, even though it only ever holds its default value
    @OptIn(ExperimentalSerializationApi::class)
    @EncodeDefault
    override val eventType: String = "purchase"

    /**
     * The empty companion object lets other code attach extension members to
     * PurchaseEvent.Companion.
     */
    companion object {}
}
