/*
 * Sealed, serializable base for events; kotlinx serialization handles its subclasses
 * polymorphically, and each subclass must supply these fields.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
sealed class BaseEvent {
    abstract val appId: String
    abstract val eventId: String
    abstract val eventType: String
    abstract val eventTime: Long
    abstract val userId: String
    abstract val environmentAttributes: EnvironmentAttributes?
}
