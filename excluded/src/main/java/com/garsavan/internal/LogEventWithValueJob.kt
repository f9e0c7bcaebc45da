package com.garsavan.internal

import com.facebook.internal.j0
import com.garsavan.ads.internal.repository.trackPurchase
import com.garsavan.internal.repository.EventRepository

internal class LogEventWithValueJob (
    private val analytics: j0,
    private val userStateAttributesJson: String,
    private val eventName: String,
    private val eventId: String,
    private val value: Double,
    private val currency: String,
    private val category: String,
    private val label: String
) {
    /**
     * Unlike the state update job, this has no null check, so the purchase is tracked even when
     * j0.g returns null.
     */
    suspend fun execute() {
        val userStateAttributes =
            j0.g(analytics, userStateAttributesJson)


        (analytics.d_3 as EventRepository).trackPurchase(
            eventName,
            eventId,
            value,
            currency,
            category,
            label,
            userStateAttributes
        )

    }
}
