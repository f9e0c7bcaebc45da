package com.garsavan.internal.di;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.garsavan.ads.GarsavanMediationInfo;
import com.garsavan.ads.internal.ConsentSnapshot;
import com.garsavan.ads.internal.MediationRequest;
import com.moloco.sdk.internal.services.e0;
import com.moloco.sdk.internal.services.g0;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.b1;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f1;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.o;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.p;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.l;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.i01;
import unnamed.jk2;
import unnamed.kk2;
import unnamed.lk2;
import unnamed.pz;
import unnamed.pz2;

/**
 * <p>Bound function reference; {@link #functionId} selects which receiver call is invoked.</p>
 */
public final class DelegatingFunction0 extends i01 implements Function0 {
    /**
     * Must match an id handled in invoke. Any unlisted value, including negatives, falls to the
     * default branch and calls f1.b().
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
                        consent = request.consentHolder.consent;
                    } else {
                        // Read consent from AppLovin; fall back to the stored snapshot if that fails
                        Object result;
                        // Any Throwable from the AppLovin calls is caught and wrapped in kk2
                        // rather than propagated.
                        try {
                            jk2 resultCompanion = lk2.c;
                            result = new ConsentSnapshot(AppLovinPrivacySettings.hasUserConsent(request.context),
                                    AppLovinPrivacySettings.isDoNotSell(request.context));
                        } catch (Throwable e) {
                            jk2 resultCompanion = lk2.c;
                            result = new kk2(e);
                        }
                        // A non-null lk2.b(result) marks the failure wrapper, so the stored
                        // snapshot is used instead of the AppLovin values.
                        consent = (ConsentSnapshot) (lk2.b(result) != null ? request.consentHolder.consent : result);
                    }
                    return consent;
                }
            case 1:
                return ((g0) this.receiver).b();
            case 2:
                ((com.moloco.sdk.internal.publisher.nativead.c) this.receiver).handleGeneralAdClick();
                return Unit.INSTANCE;
            case 3:
                {
                    l vastAd = (l) this.receiver;
                    vastAd.c();
                    vastAd.e(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b.f);
                    return Unit.INSTANCE;
                }
            case 4:
                return ((g0) (e0) this.receiver).b();
            case 5:
                ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.c) this.receiver).destroy();
                return Unit.INSTANCE;
            case 6:
                {
                    pz2 state = ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.c) this.receiver).p;
                    Boolean value = Boolean.TRUE;
                    state.k(null, value);
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    pz2 state = ((k) this.receiver).i;
                    Boolean value = Boolean.FALSE;
                    state.k(null, value);
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    s renderer = (s) this.receiver;
                    pz2 firstState = renderer.k;
                    Boolean firstValue = Boolean.TRUE;
                    // Order kept: k is set true before i is set false.
                    firstState.k(null, firstValue);
                    pz2 secondState = renderer.i;
                    Boolean secondValue = Boolean.FALSE;
                    secondState.k(null, secondValue);
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    o mraidController = (o) this.receiver;
                    p event = p.SkipOrClose;
                    pz.G(mraidController.c, null, null, new f(mraidController, event, null, 4), 3);
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k inlineInstall = mraidController.e;
                    // The inline-install component may be absent; it is only notified when
                    // present.
                    if (inlineInstall != null) {
                        inlineInstall.c("");
                    }
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    o mraidController = (o) this.receiver;
                    p event = p.SkipOrClose;
                    pz.G(mraidController.c, null, null, new f(mraidController, event, null, 4), 3);
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k inlineInstall = mraidController.e;
                    if (inlineInstall != null) {
                        inlineInstall.c("");
                    }
                    return Unit.INSTANCE;
                }
            case 11:
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.b.b((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.b) this.receiver);
                return Unit.INSTANCE;
            case 12:
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.b.b((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.b) this.receiver);
                return Unit.INSTANCE;
            case 13:
                ((b1) this.receiver).d();
                return Unit.INSTANCE;
            case 14:
                ((l) this.receiver).a();
                return Unit.INSTANCE;
            case 15:
                ((f1) this.receiver).setAdView(null);
                return Unit.INSTANCE;
            // Reached for every functionId above 15 and for negatives, not just one id.
            default:
                ((f1) this.receiver).b();
                return Unit.INSTANCE;
        }
    }
}
