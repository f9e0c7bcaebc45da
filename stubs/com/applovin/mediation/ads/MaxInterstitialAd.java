// Stand-in for the AppLovin MAX SDK's interstitial ad (com.applovin:applovin-sdk); see
// MaxFullscreenAd for how it loads and shows. Not in the SDK: lastCreated(adUnitId) gives the newest
// instance made for an ad unit id, so that what was set on it can be read back.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

import java.util.HashMap;
import java.util.Map;

public class MaxInterstitialAd extends MaxFullscreenAd {
    private static final Map<String, MaxInterstitialAd> created = new HashMap<>();

    /**
     * The context is ignored, and the map holds only the newest instance for each id, for the life
     * of the process.
     */
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
        synchronized (created) {
            created.put(adUnitId, this);
        }
    }

    public static MaxInterstitialAd lastCreated(String adUnitId) {
        synchronized (created) {
            return created.get(adUnitId);
        }
    }
}
