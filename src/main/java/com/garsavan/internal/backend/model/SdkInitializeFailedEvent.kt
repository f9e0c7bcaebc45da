/*
 * Serializable event reporting failed SDK initialization, with an error message plus the shared
 * identity, timing and optional environment fields.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class SdkInitializeFailedEvent(
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    val message: String,
    override val environmentAttributes: EnvironmentAttributes? = null
) : BaseEvent() {
    /**
     * Written even when the encoder omits default values, so output always names this event type.
     */
    @EncodeDefault
    override val eventType: String = "sdkInitializeFailed"
}
