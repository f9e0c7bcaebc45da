/*
 * Holds one session event's time, event id, app id and user id, with equality over all four
 * fields; toString labels it BaseEventParams.
 */
package com.garsavan.internal.backend.model

class SessionModel(
    val eventTime: Long,
    val eventId: String,
    val appId: String,
    val userId: String,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionModel) return false
        if (eventId != other.eventId) return false
        if (eventTime != other.eventTime) return false
        if (appId != other.appId) return false
        if (userId != other.userId) return false

        return true
    }

    /**
     * Combines the same four fields as equals with the usual 31 multiplier, so equal instances
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + eventTime.hashCode()
        result = 31 * result + appId.hashCode()
        result = 31 * result + userId.hashCode()
        return result
    }

    override fun toString(): String {
        return "BaseEventParams(eventId=$eventId, eventTime=$eventTime, appId=$appId, userId=$userId)"
    }
}
