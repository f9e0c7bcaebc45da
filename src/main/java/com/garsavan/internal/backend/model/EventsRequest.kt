/*
 * Holds a batch of events whose encoding is handed to EventsRequestSerializer.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable(with = EventsRequestSerializer::class)
data class EventsRequest(
    val events: List<BaseEvent>
) {
    /**
     * Joins each event's toString with a comma and newline, so an empty list leaves a blank line
     * between the brackets.
     */
    override fun toString() = """
        |EventsRequest:
        |  events: [
        |${events.joinToString(",\n") { event -> event.toString() }}
        |  ]
        """.trimMargin()
}
