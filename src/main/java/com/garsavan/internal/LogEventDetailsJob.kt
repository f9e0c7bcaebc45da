package com.garsavan.internal

import com.garsavan.ads.internal.repository.trackImpression

internal class LogEventDetailsJob(
    private val analytics: GarsavanAnalyticsImpl,
    private val userStateAttributesJson: String?,
    private val amount: Double,
    private val category: String,
    private val action: String,
    private val label: String,
    private val subject: String?
) {
    /**
     * The parsed payload goes to trackImpression without a null check, so the impression is
     * tracked even when it is null.
     */
    suspend fun execute() {
        val userStateAttributes =
            analytics.parseJsonObject(userStateAttributesJson)
        analytics.eventRepository.trackImpression(amount, category, action, label, subject, userStateAttributes)
    }
}
