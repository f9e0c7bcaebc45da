/*
 * Supplies a MaxRewardedAd when invoked, using one of two static factories on ApplovinRewardedAd
 * that the stored id selects.
 */
package com.garsavan.ads.internal.adapter.applovin;

import android.content.Context;

import com.applovin.mediation.ads.MaxRewardedAd;

import kotlin.jvm.functions.Function0;

public final class RewardedAdCallable implements Function0<MaxRewardedAd> {

    // Selects which ApplovinRewardedAd factory is invoked.
    public final int id;

    public final ApplovinRewardedAd rewardedAd;

    public final Context context;


    @Override
    public final MaxRewardedAd invoke() {
        // Only id 0 calls createAd; every other id, not just 1, calls resolveRewardedAd.
        switch (this.id) {
            case 0:
                return ApplovinRewardedAd.createAd(this.rewardedAd, this.context);
            default:
                return ApplovinRewardedAd.resolveRewardedAd(this.rewardedAd, this.context);
        }
    }

    /**
     * The id comes last in the argument list but chooses the factory used.
     */
    public RewardedAdCallable(ApplovinRewardedAd applovinRewardedAd, Context context, int id) {
        this.id = id;
        this.rewardedAd = applovinRewardedAd;
        this.context = context;
    }
}
