package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

/**
 * environmentAttributes may be omitted and then decodes as null; by default a null value is not
 * written.
 */
@Serializable
internal data class SdkInitializeAttemptEvent(
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    override val environmentAttributes: EnvironmentAttributes? = null,
) : BaseEvent() {
    // Always serialized, even though it only ever holds its default value
    @EncodeDefault
    override val eventType: String = "sdkInitializeAttempt"
}
