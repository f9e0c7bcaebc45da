package com.garsavan.internal.di;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.garsavan.ads.GarsavanMediationInfo;
import com.garsavan.ads.internal.ConsentSnapshot;
import com.garsavan.ads.internal.MediationRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * <p>Bound function reference; {@link #functionId} selects which receiver call is invoked.</p>
 */
public final class DelegatingFunction0 extends FunctionReferenceImpl implements Function0 {
    /**
     * Must match an id handled in invoke. Any unlisted value, including negatives, falls to the
     * default branch and returns Unit.
     */
    public final int functionId;

    public DelegatingFunction0(int arity, Object boundReceiver, Class owner, String name, String signature, int flags,
            int functionId) {
        super(arity, boundReceiver, owner, name, signature, flags);
        this.functionId = functionId;
    }

    @Override
    public final Object invoke() {
        switch (functionId) {
            case 0:
                {
                    MediationRequest request = (MediationRequest) this.receiver;
                    ConsentSnapshot consent;
                    // Non-MAX mediation always uses the stored consent snapshot.
                    if (request.mediationType != GarsavanMediationInfo.GarsavanMediationType.MAX) {
                        consent = request.privacySettings.snapshot;
                    } else {
                        // Read consent from AppLovin; fall back to the stored snapshot if that fails.
                        // Any Throwable from the AppLovin calls is caught rather than propagated.
                        try {
                            consent = new ConsentSnapshot(AppLovinPrivacySettings.hasUserConsent(request.context),
                                    AppLovinPrivacySettings.isDoNotSell(request.context));
                        } catch (Throwable e) {
                            consent = request.privacySettings.snapshot;
                        }
                    }
                    return consent;
                }
            default:
                return Unit.INSTANCE;
        }
    }
}
