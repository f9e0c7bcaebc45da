// Stand-in for the AppLovin MAX SDK's settings (com.applovin:applovin-sdk); keeps what is set.
package com.applovin.sdk;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class AppLovinSdkSettings {
    private final TermsAndPrivacyPolicyFlowSettings termsAndPrivacyPolicyFlowSettings = new TermsAndPrivacyPolicyFlowSettings();
    private final Map<String, String> extraParameters = new HashMap<>();
    private String userIdentifier;
    private boolean verboseLogging;
    private boolean muted;

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    /**
     * Only stored in this stub, so no extra logging is turned on, unlike the SDK, which logs
     * verbosely when this is set.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Kept in this stub but never read, so no key changes any behaviour, unlike the SDK, which
     * acts on the extra parameters it knows.
     */
    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public TermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
        return termsAndPrivacyPolicyFlowSettings;
    }

    public static final class TermsAndPrivacyPolicyFlowSettings {
        private boolean enabled;
        private boolean showTermsAndPrivacyPolicyAlertInGdpr;
        private Uri privacyPolicyUri;
        private Uri termsOfServiceUri;
        private AppLovinSdkConfiguration.ConsentFlowUserGeography debugUserGeography;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setShowTermsAndPrivacyPolicyAlertInGdpr(boolean show) {
            this.showTermsAndPrivacyPolicyAlertInGdpr = show;
        }

        public Uri getPrivacyPolicyUri() {
            return privacyPolicyUri;
        }

        public void setPrivacyPolicyUri(Uri uri) {
            this.privacyPolicyUri = uri;
        }

        public Uri getTermsOfServiceUri() {
            return termsOfServiceUri;
        }

        public void setTermsOfServiceUri(Uri uri) {
            this.termsOfServiceUri = uri;
        }

        public AppLovinSdkConfiguration.ConsentFlowUserGeography getDebugUserGeography() {
            return debugUserGeography;
        }

        public void setDebugUserGeography(AppLovinSdkConfiguration.ConsentFlowUserGeography geography) {
            this.debugUserGeography = geography;
        }
    }
}
