package com.garsavan.internal

import com.facebook.internal.j0
import com.garsavan.ads.internal.repository.trackImpression
import com.garsavan.internal.repository.EventRepository

internal class LogEventDetailsJob(
    private val analytics: j0,
    private val userStateAttributesJson: String,
    private val amount: Double,
    private val category: String,
    private val action: String,
    private val label: String,
    private val subject: String
) {
    /**
     * The result of j0.g goes to trackImpression without a null check, so the impression is
     * tracked even when it is null.
     */
    suspend fun execute() {
        val userStateAttributes =
            j0.g(analytics, userStateAttributesJson)
        (analytics.d_3 as EventRepository).trackImpression(amount, category, action, label, subject, userStateAttributes)
    }
}
