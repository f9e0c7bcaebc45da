/*
 * Builds a LevelPlay full-screen ad when invoked: kind 0 selects the interstitial factory and
 * every other kind the rewarded one, each given the stored revenue and currency unchanged.
 */
package com.garsavan.ads.internal.adapter.levelplay;

import kotlin.jvm.functions.Function0;

/** Creates a LevelPlay interstitial or rewarded ad depending on its kind. */
public final class AdInstanceFactory implements Function0 {

    public final Double revenue;
    public final String currency;
    public final int kind;

    public AdInstanceFactory(Double revenue, String str, int i) {
        this.kind = i;
        this.revenue = revenue;
        this.currency = str;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0, negatives included, falls to the rewarded branch.
        switch (this.kind) {
            case 0:
                return LevelPlayInterstitialAd.create(this.revenue, this.currency);
            default:
                return LevelPlayRewardedAd.create(this.revenue, this.currency);
        }
    }
}
