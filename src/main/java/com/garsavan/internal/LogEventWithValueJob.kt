package com.garsavan.internal

import com.garsavan.ads.internal.repository.trackPurchase

internal class LogEventWithValueJob (
    private val analytics: GarsavanAnalyticsImpl,
    private val userStateAttributesJson: String?,
    private val eventName: String,
    private val eventId: String,
    private val value: Double,
    private val currency: String,
    private val category: String?,
    private val label: String?
) {
    /**
     * Unlike the state update job, this has no null check, so the purchase is tracked even when
     * the payload parses to null.
     */
    suspend fun execute() {
        val userStateAttributes =
            analytics.parseJsonObject(userStateAttributesJson)


        analytics.eventRepository.trackPurchase(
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
