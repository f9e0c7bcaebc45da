/*
 * Declares the analytics calls that a host app makes. Every payload and state is passed as JSON
 * text the caller has already serialized, and the optional payloads take null, as the example's
 * session start does.
 */
package com.garsavan

/**
 * Analytics events, reached through `GarsavanSdk.analytics`. Payloads and user state attributes
 * are JSON object strings.
 */
interface GarsavanAnalytics {
    fun logInstallEvent(customPayloadJson: String?)

    fun logSessionStartEvent(customPayloadJson: String?)

    fun logCustomEvent(eventType: String, customPayloadJson: String?)

    /**
     * The example sends {"coins":120,"level":3} here and then only {"coins":95} to the partial
     * update.
     */
    fun logFullStateUpdateEvent(userStateAttributesJson: String)

    fun logPartialStateUpdateEvent(userStateAttributesJson: String)

    fun logImpressionEvent(
        value: Double,
        type: String,
        mediator: String,
        source: String,
        placement: String?,
        customPayloadJson: String?,
    )

    fun logPurchaseEvent(
        productId: String,
        currencyCode: String,
        totalAmount: Double,
        status: String,
        errorCode: String?,
        referenceId: String?,
        customPayloadJson: String?,
    )
}
