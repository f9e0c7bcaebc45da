// Stand-in for the AppLovin MAX SDK's interstitial ad (com.applovin:applovin-sdk); see
// MaxFullscreenAd for how it loads and shows.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends MaxFullscreenAd {

    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }
}
