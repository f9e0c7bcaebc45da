/*
 * Builds a MaxInterstitialAd for the stored ApplovinInterstitialAd and context by delegating to
 * one of two static factories on ApplovinInterstitialAd. The factory is chosen by caseIndex, which
 * is fixed at construction.
 */
package com.garsavan.ads.internal.adapter.applovin;

import android.content.Context;

import com.applovin.mediation.ads.MaxInterstitialAd;

import kotlin.jvm.functions.Function0;

public final class ApplovinInterstitialProvider implements Function0<MaxInterstitialAd> {
    public final int caseIndex;
    public final ApplovinInterstitialAd ad;
    public final Context context;

    public ApplovinInterstitialProvider(ApplovinInterstitialAd ad, Context context, int caseIndex) {
        this.caseIndex = caseIndex;
        this.ad = ad;
        this.context = context;
    }

    @Override
    public final MaxInterstitialAd invoke() {
        int i = this.caseIndex;
        Context context = this.context;
        ApplovinInterstitialAd ad = this.ad;
        // caseIndex 0 selects newMaxInterstitial; every other value, for example 1 or -1, falls
        // through to createMaxInterstitial.
        switch (i) {
            case 0:
                return ApplovinInterstitialAd.newMaxInterstitial(ad, context);
            default:
                return ApplovinInterstitialAd.createMaxInterstitial(ad, context);
        }
    }
}
