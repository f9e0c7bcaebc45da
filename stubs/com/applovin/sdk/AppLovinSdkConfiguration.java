// Stand-in for the AppLovin MAX SDK's configuration (com.applovin:applovin-sdk). The country is "us";
// the user geography is the consent flow's debug geography when one is set, else OTHER.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    private final AppLovinSdkSettings settings;

    AppLovinSdkConfiguration(AppLovinSdkSettings settings) {
        this.settings = settings;
    }

    public String getCountryCode() {
        // Fixed in this stub; the SDK reports the country code that its servers give for the
        // device.
        return "us";
    }

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        ConsentFlowUserGeography debug = settings.getTermsAndPrivacyPolicyFlowSettings().getDebugUserGeography();
        return debug != null ? debug : ConsentFlowUserGeography.OTHER;
    }

    public ConsentDialogState getConsentDialogState() {
        return getConsentFlowUserGeography() == ConsentFlowUserGeography.GDPR ? ConsentDialogState.APPLIES : ConsentDialogState.DOES_NOT_APPLY;
    }

    @Override
    public String toString() {
        return "AppLovinSdkConfiguration{countryCode=" + getCountryCode() + ", consentFlowUserGeography=" + getConsentFlowUserGeography() + "}";
    }

    public enum ConsentDialogState {
        UNKNOWN,
        APPLIES,
        DOES_NOT_APPLY
    }

    public enum ConsentFlowUserGeography {
        UNKNOWN,
        GDPR,
        OTHER
    }
}
