/*
 * Declares the AppLovin MAX-only part of the ads API: mute state, consent and CMP queries, the
 * mediation debugger, adaptive banner sizing, extra parameters and event tracking. Implementations
 * answer each call separately, and no order of calls is required.
 */
package com.garsavan.ads.mediation

import com.applovin.sdk.AppLovinSdkConfiguration
import com.garsavan.ads.GarsavanAd

/**
 * AppLovin MAX utilities, reached through `GarsavanSdk.ads.max`. With another mediation each call
 * logs and returns a default (0.0, null or false).
 */
interface GarsavanApplovinFunctions {
    /**
     * The only member that can be set; every other property is read-only.
     */
    var isMuted: Boolean
    val isSuccessfullyInitialized: Boolean
    val isTablet: Boolean
    val isUserConsentSet: Boolean
    val countryCode: String?
    val consentDialogState: AppLovinSdkConfiguration.ConsentDialogState?
    val consentFlowUserGeography: AppLovinSdkConfiguration.ConsentFlowUserGeography?

    fun hasUserConsent(): Boolean

    fun hasSupportedCmp(): Boolean

    fun showCmpForExistingUser()

    /**
     * The callback receives a nullable message, so it must also handle null.
     */
    fun showCmpForExistingUserWithCallback(callback: (message: String?) -> Unit)

    fun showMediationDebugger()

    fun getAdaptiveBannerHeight(widthDp: Double): Double

    /**
     * Nullable results give a third answer besides true and false.
     */
    fun getAdditionalConsentStatus(vendorId: Int): Boolean?

    fun getPurposeConsentStatus(purposeId: Int): Boolean?

    fun getSpecialFeatureOptInStatus(specialFeatureId: Int): Boolean?

    fun getTcfVendorConsentStatus(vendorId: Int): Boolean?

    fun setAdReviewCreativeIdListener(listener: ((creativeId: String, ad: GarsavanAd) -> Unit)?)

    /**
     * The value is nullable, so a key can be passed without a value.
     */
    fun setExtraParameter(key: String, value: String?)

    /**
     * Parameters may be null for an event that has none.
     */
    fun trackEvent(eventName: String, parameters: Map<String, String>?)
}
