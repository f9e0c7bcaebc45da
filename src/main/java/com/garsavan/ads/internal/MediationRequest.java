package com.garsavan.ads.internal;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.garsavan.ads.GarsavanMediationInfo;

/**
 * Holds the mediation type, context and privacy settings for an ad request.
 */
public final class MediationRequest {
    public final GarsavanMediationInfo.GarsavanMediationType mediationType;

    public final Context context;

    public final PrivacySettingsImpl privacySettings;

    public MediationRequest(GarsavanMediationInfo.GarsavanMediationType mediationType, Context context, PrivacySettingsImpl privacySettings) {
        // Fails fast with NullPointerException when privacySettings is null. mediationType and
        // context are not checked.
        privacySettings.getClass();
        this.mediationType = mediationType;
        this.context = context;
        this.privacySettings = privacySettings;
    }

    /**
     * The consent state to attach to an ad event: for MAX the values AppLovin holds, otherwise, or
     * when reading AppLovin fails, the snapshot stored by {@link PrivacySettingsImpl}.
     */
    public final ConsentSnapshot snapshot() {
        // Non-MAX mediation always uses the stored consent snapshot.
        if (this.mediationType != GarsavanMediationInfo.GarsavanMediationType.MAX) {
            return this.privacySettings.snapshot;
        }
        // Read consent from AppLovin; fall back to the stored snapshot if that fails
        try {
            return new ConsentSnapshot(AppLovinPrivacySettings.hasUserConsent(this.context),
                    AppLovinPrivacySettings.isDoNotSell(this.context));
        } catch (Throwable e) {
            return this.privacySettings.snapshot;
        }
    }
}
