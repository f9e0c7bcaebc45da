/*
 * Serializable event that reports evicted events as a map of counts keyed by string plus a total
 * count, and carries the common event fields declared by BaseEvent.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * The opt-in covers the experimental EncodeDefault annotation used on eventType below.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class EventEvictionEvent(
    override val eventId: String,
    override val appId: String,
    override val eventTime: Long,
    override val userId: String,
    override val environmentAttributes: EnvironmentAttributes? = null,
    val evictedEventCounts: Map<String, Int>,
    val totalEvictedCount: Int
) : BaseEvent() {
    // Always written, even though it only ever holds its default value
    @EncodeDefault
    override val eventType: String = "eventEviction"
}
