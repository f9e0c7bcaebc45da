/*
 * Exposes AppLovin SDK settings, privacy and consent queries, the CMP dialog, event tracking and
 * adaptive banner sizing behind the GarsavanApplovinFunctions interface. Every method first checks
 * that the mediation type is MAX; otherwise it logs a warning and returns 0.0, null, false or
 * nothing. The SDK instance is fetched from sdkProvider on each use instead of being held.
 * Activity-dependent calls resolve an Activity from activityProvider and fall back to context. The
 * creative-review listener is stored on the shared AdEventDispatcher rather than handed to the
 * SDK.
 */
package com.garsavan.ads.internal.adapter.applovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinEventService;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.garsavan.ads.GarsavanMediationInfo;
import com.garsavan.ads.GarsavanMediationInfo.GarsavanMediationType;
import com.garsavan.ads.mediation.GarsavanApplovinFunctions;
import com.garsavan.internal.di.ServiceFactory;
import com.garsavan.internal.util.GarsavanLogger;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Concrete implementation of [GarsavanApplovinFunctions] that delegates each method
 * to the Applovin SDK. Each method guards against calls on the wrong mediation
 * type by logging a warning and returning a safe default.
 */
public final class ApplovinFunctionsAdapter implements GarsavanApplovinFunctions {
    /**
     * Used for banner sizing, the consent and tablet checks, and as the fallback Activity when it
     * is one.
     */
    public final Context context;
    /**
     * Invoked and cast to AppLovinSdk at each SDK call, so each call reaches whatever instance the
     * provider returns at that moment.
     */
    public final Function0 sdkProvider;
    /**
     * Read at the top of every method; only MAX lets a call reach the SDK.
     */
    public final GarsavanMediationInfo mediationInfo;
    /**
     * Invoked and cast to Activity by the CMP methods; a null result sends them to the context
     * fallback.
     */
    public final ServiceFactory activityProvider;
    /**
     * Holds the callback set through setAdReviewCreativeIdListener in its adEventCallback field.
     */
    public final AdEventDispatcher creativeReviewState;

    public ApplovinFunctionsAdapter(Context context, Function0 sdkProvider, GarsavanMediationInfo mediationInfo, ServiceFactory activityProvider, AdEventDispatcher creativeReviewState) {
        this.context = context;
        this.sdkProvider = sdkProvider;
        this.mediationInfo = mediationInfo;
        this.activityProvider = activityProvider;
        this.creativeReviewState = creativeReviewState;
    }

    @Override
    public double getAdaptiveBannerHeight(double widthDp) {
        // Every method opens with this guard; here a non-MAX type yields 0.0 as the height.
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call getAdaptiveBannerHeight: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return 0.0;
        }
        // The cast drops the fraction, so a width of 320.9 dp is measured as 320 dp before the MAX
        // banner format computes the adaptive height.
        return MaxAdFormat.BANNER.getAdaptiveSize((int) widthDp, context).getHeight();
    }

    @Override
    public Boolean getAdditionalConsentStatus(final int vendorId) {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call getAdditionalConsentStatus: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return null;
        }
        // Starting at null means an SDK failure and a wrong mediation type give the caller the
        // same null answer.
        Boolean result = null;
        // Any Throwable from the SDK is caught and logged rather than propagated, so this getter
        // never throws.
        try {
            result = AppLovinPrivacySettings.getAdditionalConsentStatus(vendorId);
        } catch (Throwable error) {
            GarsavanLogger.INSTANCE.logError("ApplovinFunctions", "getAdditionalConsentStatus threw: " + error.getMessage(), error, false);
        }
        return result;
    }

    @Override
    public AppLovinSdkConfiguration.ConsentDialogState getConsentDialogState() {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call getConsentDialogState: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return null;
        }
        // Unlike the privacy-status getters, this read has no try/catch, so an exception from the
        // provider or the configuration reaches the caller.
        AppLovinSdkConfiguration.ConsentDialogState consentDialogState = ((AppLovinSdk) sdkProvider.invoke()).getConfiguration().getConsentDialogState();
        return consentDialogState;
    }

    @Override
    public AppLovinSdkConfiguration.ConsentFlowUserGeography getConsentFlowUserGeography() {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call getConsentFlowUserGeography: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return null;
        }
        // Read from the same configuration object as the consent dialog state, with the same
        // uncaught-exception behaviour.
        AppLovinSdkConfiguration.ConsentFlowUserGeography userGeography = ((AppLovinSdk) sdkProvider.invoke()).getConfiguration().getConsentFlowUserGeography();
        return userGeography;
    }

    @Override
    public String getCountryCode() {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call getCountryCode: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return null;
        }
        // The country code comes from the SDK configuration; it is read directly and is not cached
        // here.
        String countryCode = ((AppLovinSdk) sdkProvider.invoke()).getConfiguration().getCountryCode();
        return countryCode;
    }

    @Override
    public Boolean getPurposeConsentStatus(final int purposeId) {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call getPurposeConsentStatus: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return null;
        }
        // Same pattern as getAdditionalConsentStatus: null covers both "no answer from the SDK"
        // and "the SDK threw".
        Boolean result = null;
        try {
            result = AppLovinPrivacySettings.getPurposeConsentStatus(purposeId);
        } catch (Throwable error) {
            GarsavanLogger.INSTANCE.logError("ApplovinFunctions", "getPurposeConsentStatus threw: " + error.getMessage(), error, false);
        }
        return result;
    }

    @Override
    public Boolean getSpecialFeatureOptInStatus(final int specialFeatureId) {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call getSpecialFeatureOptInStatus: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return null;
        }
        // Null-initialised so that a caught Throwable leaves the method returning null.
        Boolean result = null;
        try {
            result = AppLovinPrivacySettings.getSpecialFeatureOptInStatus(specialFeatureId);
        } catch (Throwable error) {
            GarsavanLogger.INSTANCE.logError("ApplovinFunctions", "getSpecialFeatureOptInStatus threw: " + error.getMessage(), error, false);
        }
        return result;
    }

    @Override
    public Boolean getTcfVendorConsentStatus(final int vendorId) {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call getTcfVendorConsentStatus: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return null;
        }
        // Same catch-and-return-null pattern as the other TCF status getters.
        Boolean result = null;
        try {
            result = AppLovinPrivacySettings.getTcfVendorConsentStatus(vendorId);
        } catch (Throwable error) {
            GarsavanLogger.INSTANCE.logError("ApplovinFunctions", "getTcfVendorConsentStatus threw: " + error.getMessage(), error, false);
        }
        return result;
    }

    @Override
    public boolean hasSupportedCmp() {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call hasSupportedCmp: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return false;
        }
        boolean result;
        try {
            // The call to sdkProvider is inside the try, so a failure to obtain the SDK is also
            // caught and turned into false.
            result = ((AppLovinSdk) sdkProvider.invoke()).getCmpService().hasSupportedCmp();
        } catch (Throwable error) {
            GarsavanLogger.INSTANCE.logError("ApplovinFunctions", "hasSupportedCmp threw: " + error.getMessage(), error, false);
            // The return type is a primitive boolean, so a failure maps to false rather than null.
            result = false;
        }
        return result;
    }

    @Override
    public boolean hasUserConsent() {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call hasUserConsent: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return false;
        }
        // Consent is read through the context-based privacy API, so sdkProvider is not invoked.
        return AppLovinPrivacySettings.hasUserConsent(context);
    }

    @Override
    public boolean isMuted() {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call isMuted: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return false;
        }
        // Reads the same settings flag that setMuted writes.
        return ((AppLovinSdk) sdkProvider.invoke()).getSettings().isMuted();
    }

    @Override
    public boolean isSuccessfullyInitialized() {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call isSuccessfullyInitialized: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return false;
        }
        // Reports the SDK's own initialization state; there is no catch, so a provider failure
        // propagates.
        return ((AppLovinSdk) sdkProvider.invoke()).isInitialized();
    }

    @Override
    public boolean isTablet() {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call isTablet: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return false;
        }
        // Decided from the context alone, with no SDK instance involved.
        return AppLovinSdkUtils.isTablet(context);
    }

    @Override
    public boolean isUserConsentSet() {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call isUserConsentSet: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return false;
        }
        return AppLovinPrivacySettings.isUserConsentSet(context);
    }

    @Override
    public void setAdReviewCreativeIdListener(Function2 callback) {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call setAdReviewCreativeIdListener: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return;
        }
        // Only the latest callback is kept: a second call replaces the first, and passing null
        // clears it.
        creativeReviewState.adEventCallback = callback;
    }

    /**
     * The key and value are passed unchanged to the SDK settings, with no check for empty or null
     * entries.
     */
    @Override
    public void setExtraParameter(String key, String value) {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call setExtraParameter: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return;
        }
        ((AppLovinSdk) sdkProvider.invoke()).getSettings().setExtraParameter(key, value);
    }

    @Override
    public void setMuted(boolean newState) {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            // An if/else is used instead of an early return, with the same effect: nothing is
            // written when the type is not MAX.
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call setMuted: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
        } else {
            ((AppLovinSdk) sdkProvider.invoke()).getSettings().setMuted(newState);
        }
    }

    @Override
    public void showCmpForExistingUser() {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call showCmpForExistingUser: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return;
        }
        // The provider's Activity takes priority; context is used only when the provider returns
        // null and context is itself an Activity.
        Activity activity = (Activity) activityProvider.invoke();
        if (activity == null) {
            activity = context instanceof Activity ? (Activity) context : null;
        }
        Activity it = activity;
        // The listener wraps a lambda that ignores its message, so the CMP outcome is discarded;
        // there is no try here, so SDK exceptions propagate.
        if (it != null) {
            ((AppLovinSdk) sdkProvider.invoke()).getCmpService().showCmpForExistingUser(it, new ApplovinCmpListener(message -> Unit.INSTANCE));
        } else {
            // With no Activity available, nothing is shown and only an error is logged.
            GarsavanLogger.INSTANCE.logError("ApplovinFunctions", "showCmpForExistingUser requires an Activity. Set currentActivityProvider on DependencyContainer.", null, false);
        }
    }

    @Override
    public void showCmpForExistingUserWithCallback(Function1 callback) {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call showCmpForExistingUserWithCallback: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return;
        }
        Activity activity = (Activity) activityProvider.invoke();
        if (activity == null) {
            activity = context instanceof Activity ? (Activity) context : null;
        }
        Activity it = activity;
        if (it != null) {
            // Unlike showCmpForExistingUser, failures are caught so that the caller is still told
            // through its callback.
            try {
                ((AppLovinSdk) sdkProvider.invoke()).getCmpService().showCmpForExistingUser(it, new ApplovinCmpListener(callback));
            } catch (Throwable error) {
                GarsavanLogger.INSTANCE.logError("ApplovinFunctions", "showCmpForExistingUserWithCallback threw: " + error.getMessage(), error, false);
                // The callback receives the exception message, which may be null for exceptions
                // that were built without one.
                callback.invoke(error.getMessage());
            }
            return;
        }
        // On this path the callback is never invoked, so a caller waiting on it gets no signal.
        GarsavanLogger.INSTANCE.logError("ApplovinFunctions", "showCmpForExistingUserWithCallback requires an Activity. Set currentActivityProvider on DependencyContainer.", null, false);
    }

    @Override
    public void showMediationDebugger() {
        // A non-MAX type returns here before the debugger UI is requested.
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call showMediationDebugger: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
            return;
        }
        ((AppLovinSdk) sdkProvider.invoke()).showMediationDebugger();
    }

    @Override
    public void trackEvent(String eventName, Map parameters) {
        if (this.mediationInfo.getMediationType() != GarsavanMediationType.MAX) {
            GarsavanLogger.INSTANCE.logWarning("ApplovinFunctions", "Cannot call trackEvent: MediationType is " + mediationInfo.getMediationType() + ", expected " + GarsavanMediationType.MAX, null);
        } else if (eventName.length() == 0) {
            GarsavanLogger.INSTANCE.logError("ApplovinFunctions", "Cannot call trackEvent: event name is empty", null, false);
        } else {
            AppLovinEventService appLovinEventService = ((AppLovinSdk) sdkProvider.invoke()).getEventService();
            // A null parameters map is replaced with an empty map, so the SDK always receives a
            // map.
            Map safeParams = parameters != null ? parameters : MapsKt.emptyMap();
            // The name and the map go to the SDK's event service unchanged.
            appLovinEventService.trackEvent(eventName, safeParams);
        }
    }
}
