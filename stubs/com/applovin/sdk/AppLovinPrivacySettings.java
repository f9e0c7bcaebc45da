// Stand-in for the AppLovin MAX SDK's privacy settings (com.applovin:applovin-sdk). Consent and
// do-not-sell are kept in the app's shared preferences, so they can be read back; no CMP is present,
// so the TCF statuses are unknown (null).
package com.applovin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppLovinPrivacySettings {
    private static final String PREFS = "applovin_privacy_settings";

    private AppLovinPrivacySettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        prefs(context).edit().putBoolean("has_user_consent", hasUserConsent).apply();
    }

    public static boolean hasUserConsent(Context context) {
        return prefs(context).getBoolean("has_user_consent", false);
    }

    public static boolean isUserConsentSet(Context context) {
        return prefs(context).contains("has_user_consent");
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        prefs(context).edit().putBoolean("do_not_sell", doNotSell).apply();
    }

    public static boolean isDoNotSell(Context context) {
        return prefs(context).getBoolean("do_not_sell", false);
    }

    /**
     * Always null in this stub, whatever consent a CMP has stored on the device; the SDK derives
     * these statuses from the stored TCF consent strings.
     */
    public static Boolean getAdditionalConsentStatus(int vendorId) {
        return null;
    }

    public static Boolean getPurposeConsentStatus(int purposeId) {
        return null;
    }

    public static Boolean getSpecialFeatureOptInStatus(int specialFeatureId) {
        return null;
    }

    public static Boolean getTcfVendorConsentStatus(int vendorId) {
        return null;
    }
}
