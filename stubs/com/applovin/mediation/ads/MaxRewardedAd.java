// Stand-in for the AppLovin MAX SDK's rewarded ad (com.applovin:applovin-sdk), one instance per ad
// unit id as in the SDK; see MaxFullscreenAd for how it loads and shows. It rewards 1 "coins".
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private static Context instancesContext;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    /** A new application context (as between Robolectric tests) starts a fresh set of instances. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instancesContext != appContext) {
            instances.clear();
            instancesContext = appContext;
        }
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    @Override
    void onShown(MaxAd ad) {
        MaxAdListener l = listener;
        // Every show rewards with a fixed label and amount; the SDK rewards only when the user
        // earns it, with the label and amount set for the ad unit.
        if (l instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) l).onUserRewarded(ad, new MaxReward() {
                public String getLabel() { return "coins"; }
                public int getAmount() { return 1; }
            });
        }
    }
}
