/*
 * Each helper builds one backend event from newBaseEvent's event id, app id, time and user id plus
 * the call's own fields, and hands it to enrichAndDispatch. The public helpers return its Result,
 * except trackAdShowFailedDueToInitializationError and trackAdRequest, which return nothing. Bid
 * responses also cover loads that never reached an ad, through trackUnfilledWithoutAd. Consent is
 * reduced to two booleans, and a null snapshot gives false for both hasUserConsent and doNotSell.
 * @file:JvmName gives Java callers the class name RepositoryUtils for these functions.
 */
@file:JvmName("RepositoryUtils")

package com.garsavan.ads.internal.repository

import com.garsavan.ads.internal.ConsentSnapshot
import com.garsavan.internal.backend.model.AdClickedEvent
import com.garsavan.internal.backend.model.AdHiddenEvent
import com.garsavan.internal.backend.model.AdReviewCreativeIdGeneratedEvent
import com.garsavan.internal.backend.model.AdShowFailedEvent
import com.garsavan.internal.backend.model.BidResponseEvent
import com.garsavan.internal.backend.model.CustomEvent
import com.garsavan.internal.backend.model.EstimatedAdRevenueEvent
import com.garsavan.internal.backend.model.FullStateUpdateEvent
import com.garsavan.internal.backend.model.ImpressionEvent
import com.garsavan.internal.backend.model.InitOutcome
import com.garsavan.internal.backend.model.InstallEvent
import com.garsavan.internal.backend.model.PartialStateUpdateEvent
import com.garsavan.internal.backend.model.PurchaseEvent
import com.garsavan.internal.backend.model.SessionStartEvent
import com.garsavan.internal.initialization.EndpointKind
import com.garsavan.internal.repository.EventRepository
import kotlinx.serialization.json.JsonElement

/**
 * The backend's base URL: the init config's CUSTOM_DOMAIN parameter when it is set and not blank,
 * otherwise the app's default gateway from [fallback].
 */
fun resolveBaseUrl(parameters: Map<String, String>?, fallback: () -> String): String =
    parameters?.get(EndpointKind.CUSTOM_DOMAIN.name)?.takeIf { it.isNotBlank() } ?: fallback()

/** The install event carries the app version read from the environment attributes. */
suspend fun EventRepository.trackInstall(customPayload: Map<String, JsonElement>?): Result<Unit> {
    val session = newBaseEvent()
    // The app version is the only field besides the base fields and the payload, and it is read
    // fresh for each install event.
    val appVersion = environmentProvider.getEnvironmentAttributes().appVersion
    return enrichAndDispatch(
        InstallEvent(session.eventId, session.appId, session.eventTime, session.userId, appVersion, customPayload)
    )
}

/**
 * A session start also starts the SDK's own session, so the event and those after it carry the
 * new session count. A session that is already running is kept.
 */
suspend fun EventRepository.trackSessionStart(customPayload: Map<String, JsonElement>?): Result<Unit> {
    val session = newBaseEvent()
    val event = SessionStartEvent(session.eventId, session.appId, session.eventTime, session.userId, customPayload)
    // The event is built first but dispatched after onAppForeground, which is what lets enrichment
    // give it the new session count described above.
    environmentProvider.onAppForeground()
    return enrichAndDispatch(event)
}

/**
 * eventType is the caller's own name for the event and goes in as its first field; the payload may
 * be null.
 */
suspend fun EventRepository.trackCustomEvent(
    eventType: String,
    customPayload: Map<String, JsonElement>?,
): Result<Unit> {
    val session = newBaseEvent()
    return enrichAndDispatch(
        CustomEvent(eventType, session.eventId, session.appId, session.eventTime, session.userId, customPayload)
    )
}

/**
 * The attribute map is passed on as given and must not be null, unlike customPayload in the other
 * helpers.
 */
suspend fun EventRepository.trackFullStateUpdate(userStateAttributes: Map<String, JsonElement>): Result<Unit> {
    val session = newBaseEvent()
    return enrichAndDispatch(
        FullStateUpdateEvent(session.eventId, session.appId, session.eventTime, session.userId, userStateAttributes)
    )
}

/**
 * Same shape as trackFullStateUpdate; only the event class differs.
 */
suspend fun EventRepository.trackPartialStateUpdate(userStateAttributes: Map<String, JsonElement>): Result<Unit> {
    val session = newBaseEvent()
    return enrichAndDispatch(
        PartialStateUpdateEvent(session.eventId, session.appId, session.eventTime, session.userId, userStateAttributes)
    )
}

/**
 * An impression reported by the app itself: value, type, mediator and source come from the caller
 * rather than from an ad, and placement may be null.
 */
suspend fun EventRepository.trackImpression(
    value: Double,
    type: String,
    mediator: String,
    source: String,
    placement: String?,
    customPayload: Map<String, JsonElement>?,
): Result<Unit> {
    val session = newBaseEvent()
    return enrichAndDispatch(
        ImpressionEvent(
            session.eventId, session.appId, session.eventTime, session.userId,
            value, type, mediator, source, placement, customPayload
        )
    )
}

/**
 * errorCode and referenceId are optional and passed on as given, next to the required product,
 * currency, amount and status.
 */
suspend fun EventRepository.trackPurchase(
    productId: String,
    currencyCode: String,
    totalAmount: Double,
    status: String,
    errorCode: String?,
    referenceId: String?,
    customPayload: Map<String, JsonElement>?,
): Result<Unit> {
    val session = newBaseEvent()
    return enrichAndDispatch(
        PurchaseEvent(
            session.eventId, session.appId, session.eventTime, session.userId,
            productId, currencyCode, totalAmount, status, errorCode, referenceId, customPayload
        )
    )
}

/**
 * mediationCountryCode is always null in click events; the ad ids and the placement tag come from
 * the caller.
 */
suspend fun EventRepository.trackAdClicked(
    initOutcome: InitOutcome?,
    requestId: String,
    adLoadId: String,
    placementTag: String?,
    adUnitId: String,
    adFormat: String,
    adSource: String?,
    creativeId: String?,
    isHoldout: Boolean,
): Result<Unit> {
    val session = newBaseEvent()
    return enrichAndDispatch(
        AdClickedEvent(
            session.eventId, session.appId, session.eventTime, session.userId,
            requestId, adLoadId, adUnitId, adFormat, adSource, creativeId,
            mediationCountryCode = null,
            isHoldout = isHoldout,
            initOutcome = initOutcome,
            placementTag = placementTag,
        )
    )
}

/**
 * Takes the same fields as trackAdClicked, built into an AdHiddenEvent, with mediationCountryCode
 * likewise null.
 */
suspend fun EventRepository.trackAdHidden(
    initOutcome: InitOutcome?,
    requestId: String,
    adLoadId: String,
    placementTag: String?,
    adUnitId: String,
    adFormat: String,
    adSource: String?,
    creativeId: String?,
    isHoldout: Boolean,
): Result<Unit> {
    val session = newBaseEvent()
    return enrichAndDispatch(
        AdHiddenEvent(
            session.eventId, session.appId, session.eventTime, session.userId,
            requestId, adLoadId, adUnitId, adFormat, adSource, creativeId,
            mediationCountryCode = null,
            isHoldout = isHoldout,
            initOutcome = initOutcome,
            placementTag = placementTag,
        )
    )
}

/**
 * requestId, adLoadId and adUnitId are nullable, so a show that fails before any ad exists can
 * still be reported. unfilledReason carries the failure message.
 */
suspend fun EventRepository.trackAdShowFailed(
    initOutcome: InitOutcome?,
    requestId: String?,
    adLoadId: String?,
    adFormat: String,
    adSource: String?,
    creativeId: String?,
    unfilledReason: String,
    adUnitId: String?,
    isHoldout: Boolean,
): Result<Unit> {
    val session = newBaseEvent()
    return enrichAndDispatch(
        AdShowFailedEvent(
            session.eventId, session.appId, session.eventTime, session.userId,
            requestId, adLoadId, adUnitId, adFormat, adSource, creativeId,
            mediationCountryCode = null,
            isHoldout = isHoldout,
            initOutcome = initOutcome,
            unfilledReason = unfilledReason,
        )
    )
}

/** A show asked for before the mediation SDK is initialized: no ad, so no ad fields. */
suspend fun EventRepository.trackAdShowFailedDueToInitializationError(
    adFormat: String,
    message: String,
    initOutcome: InitOutcome?,
    isHoldout: Boolean,
) {
    // In trackAdShowFailed's order, the nulls are requestId, adLoadId, source and creative, and
    // the one after message is adUnitId.
    trackAdShowFailed(initOutcome, null, null, adFormat, null, null, message, null, isHoldout)
}

/**
 * Unlike the click, hidden and show-failed helpers, this one takes mediationCountryCode from the
 * caller and has no placement tag.
 */
suspend fun EventRepository.trackAdReviewCreativeId(
    initOutcome: InitOutcome?,
    requestId: String?,
    adLoadId: String?,
    adUnitId: String?,
    adFormat: String,
    adSource: String?,
    creativeId: String?,
    mediationCountryCode: String?,
    isHoldout: Boolean,
): Result<Unit> {
    val session = newBaseEvent()
    return enrichAndDispatch(
        AdReviewCreativeIdGeneratedEvent(
            session.eventId, session.appId, session.eventTime, session.userId,
            requestId, adLoadId, adUnitId, adFormat, adSource, creativeId,
            mediationCountryCode, isHoldout, initOutcome
        )
    )
}

/**
 * placementFormat is the format of the placement and adFormat that of the ad. AdViewEventTracker
 * passes null for overrideBidFloor and isFallbackAdUnit. A null consent gives false for both
 * hasUserConsent and doNotSell.
 */
suspend fun EventRepository.trackEstimatedAdRevenue(
    requestId: String,
    adLoadId: String,
    placementTag: String?,
    adUnitId: String,
    adFormat: String,
    adSource: String?,
    totalAmount: Double?,
    creativeId: String?,
    isHoldout: Boolean,
    initOutcome: InitOutcome?,
    placementFormat: String,
    mediationCountryCode: String?,
    mediator: String,
    consent: ConsentSnapshot?,
    overrideBidFloor: Double?,
    isFallbackAdUnit: Boolean?,
): Result<Unit> {
    val session = newBaseEvent()
    return enrichAndDispatch(
        EstimatedAdRevenueEvent(
            session.eventId, session.appId, session.eventTime, session.userId,
            requestId, adLoadId, adUnitId, adFormat, adSource, creativeId,
            mediationCountryCode = mediationCountryCode,
            isHoldout = isHoldout,
            initOutcome = initOutcome,
            totalAmount = totalAmount,
            placementTag = placementTag,
            placementFormat = placementFormat,
            mediator = mediator,
            overrideBidFloor = overrideBidFloor,
            isFallbackAdUnit = isFallbackAdUnit,
            hasUserConsent = consent?.hasUserConsent ?: false,
            doNotSell = consent?.doNotSell ?: false,
        )
    )
}

/**
 * adUnitId goes into the event's third field, which the named call in trackUnfilledWithoutAd shows
 * to be cpmFloorAdUnitId. In the callers shown, isFilled true comes with a null unfilledReason and
 * the ad's revenue as winningBidValue; isFilled false comes with a reason and a null
 * winningBidValue.
 */
suspend fun EventRepository.trackBidResponse(
    requestId: String,
    adLoadId: String,
    placementTag: String?,
    adFormat: String,
    adSource: String?,
    adUnitId: String,
    isFilled: Boolean,
    unfilledReason: String?,
    winningBidValue: Double?,
    creativeId: String?,
    isHoldout: Boolean,
    initOutcome: InitOutcome?,
    latencyMillis: Long?,
    placementFormat: String,
    mediationCountryCode: String?,
    mediator: String,
    consent: ConsentSnapshot?,
    overrideBidFloor: Double?,
    isFallbackAdUnit: Boolean?,
): Result<Unit> {
    val session = newBaseEvent()
    return enrichAndDispatch(
        BidResponseEvent(
            session.eventId, session.appId, session.eventTime, session.userId,
            requestId, adLoadId, adUnitId, adFormat, adSource, creativeId,
            mediationCountryCode = mediationCountryCode,
            isHoldout = isHoldout,
            initOutcome = initOutcome,
            isFilled = isFilled,
            winningBidValue = winningBidValue,
            latencyMillis = latencyMillis,
            placementFormat = placementFormat,
            unfilledReason = unfilledReason,
            placementTag = placementTag,
            mediator = mediator,
            overrideBidFloor = overrideBidFloor,
            isFallbackAdUnit = isFallbackAdUnit,
            hasUserConsent = consent?.hasUserConsent ?: false,
            doNotSell = consent?.doNotSell ?: false,
        )
    )
}

/**
 * A load that could not be requested (the mediation SDK is not initialized), reported as an
 * unfilled bid response with message as the reason; there is no ad and no request id yet.
 */
suspend fun EventRepository.trackAdRequest(
    adFormat: String,
    message: String,
    initOutcome: InitOutcome?,
    isHoldout: Boolean,
    mediator: String,
    consent: ConsentSnapshot?,
) {
    // Before init there is no request id, ad unit or country code, so all three are null and the
    // format also fills placementFormat.
    trackUnfilledWithoutAd(null, null, adFormat, null, isHoldout, initOutcome, message, mediator, consent)
}

/**
 * A strategy ad unit skipped by the continuous loader because it is in its cooldown, reported as
 * an unfilled bid response. Only trial users load continuously, so isHoldout is false.
 */
suspend fun EventRepository.trackAdSkippedCooldown(
    adUnitId: String,
    requestId: String,
    adFormat: String,
    mediator: String,
    mediationCountryCode: String?,
    initOutcome: InitOutcome?,
    consent: ConsentSnapshot?,
): Result<Unit> = trackUnfilledWithoutAd(
    requestId, adUnitId, adFormat, mediationCountryCode, false, initOutcome,
    "Skipped: ad unit in cooldown", mediator, consent,
)

/** An unfilled bid response for a load that never reached an ad: no load id, source or creative. */
private suspend fun EventRepository.trackUnfilledWithoutAd(
    requestId: String?,
    adUnitId: String?,
    adFormat: String,
    mediationCountryCode: String?,
    isHoldout: Boolean,
    initOutcome: InitOutcome?,
    unfilledReason: String,
    mediator: String,
    consent: ConsentSnapshot?,
): Result<Unit> {
    // overrideBidFloor and isFallbackAdUnit are not passed, so the event keeps their defaults.
    // placementFormat repeats adFormat, and isFilled is always false.
    val session = newBaseEvent()
    return enrichAndDispatch(
        BidResponseEvent(
            session.eventId, session.appId, session.eventTime, session.userId,
            requestId = requestId,
            adLoadId = null,
            cpmFloorAdUnitId = adUnitId,
            adFormat = adFormat,
            adSource = null,
            creativeId = null,
            mediationCountryCode = mediationCountryCode,
            isHoldout = isHoldout,
            initOutcome = initOutcome,
            isFilled = false,
            winningBidValue = null,
            latencyMillis = null,
            placementFormat = adFormat,
            unfilledReason = unfilledReason,
            placementTag = null,
            mediator = mediator,
            hasUserConsent = consent?.hasUserConsent ?: false,
            doNotSell = consent?.doNotSell ?: false,
        )
    )
}
