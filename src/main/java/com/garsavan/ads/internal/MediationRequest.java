package com.garsavan.ads.internal;

import android.content.Context;

import com.garsavan.ads.GarsavanMediationInfo;
import com.garsavan.internal.di.DelegatingFunction0;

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
     * when reading AppLovin fails, the snapshot stored by {@link PrivacySettingsImpl}. The body is
     * case 0 of {@link DelegatingFunction0}.
     */
    public final ConsentSnapshot snapshot() {
        return (ConsentSnapshot) new DelegatingFunction0(0, this, MediationRequest.class, "snapshot",
                "snapshot()Lcom/garsavan/ads/internal/ConsentSnapshot;", 0, 0).invoke();
    }
}
