package com.garsavan.ads.internal;

import android.content.Context;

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
}
