/*
 * Serializable event carrying the result of one SDK initialization run: outcome, timeout and
 * holdout flags, settings, stored data timestamp and two latency figures, tagged with a fixed
 * eventType.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

/**
 * Only environmentAttributes has a default, so nullable settings and storedDataTimestamp must
 * still be passed explicitly.
 */
@Serializable
internal data class SdkInitializeCompletedEvent(
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    val isHoldout: Boolean,
    val initOutcome: InitOutcome,
    val didTimeout: Boolean,
    val settings: InitSettingsPayload?,
    val storedDataTimestamp: Long?,
    val initializationLatencyMs: Long,
    val garsavanInitializationLatencyMs: Long,
    override val environmentAttributes: EnvironmentAttributes? = null,
) : BaseEvent() {
    // Always serialized, even though it only ever holds its default value
    @EncodeDefault
    override val eventType: String = "sdkInitializeCompleted"
}
