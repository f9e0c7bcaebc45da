package com.garsavan.ads.internal.adapter.levelplay;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import unnamed.AdRenderCoroutine;
import unnamed.CoroutineBuilders;
import unnamed.MutableStateFlowImpl;

/**
 * Forwards LevelPlay interstitial callbacks to its {@link LevelPlayInterstitialAd}.
 */
public final class InterstitialListener implements LevelPlayInterstitialAdListener {

    public final LevelPlayInterstitialAd ad;

    public InterstitialListener(LevelPlayInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public final void onAdClicked(LevelPlayAdInfo adInfo) {
        adInfo.getClass();
        LevelPlayInterstitialAd ad = this.ad;
        CoroutineBuilders.launchDefault(ad.scope, null, null, new ShowFlowEmitter(ad, adInfo, null, 0), 3);
    }

    @Override
    public final void onAdClosed(LevelPlayAdInfo adInfo) {
        adInfo.getClass();
        LevelPlayInterstitialAd ad = this.ad;
        // adInfo is refreshed with the closing info, and the ad's impression-data listener is
        // removed before the close is emitted.
        ad.adInfo = adInfo;
        ad.removeImpressionListener.invoke(ad.impressionDataListener);
        CoroutineBuilders.launchDefault(ad.scope, null, null, new ShowFlowEmitter(ad, adInfo, null, 1), 3);
    }

    @Override
    public final void onAdDisplayFailed(LevelPlayAdError adError, LevelPlayAdInfo adInfo) {
        adError.getClass();
        adInfo.getClass();
        LevelPlayInterstitialAd ad = this.ad;
        // Stored before the coroutine is launched.
        ad.showError = adError;
        CoroutineBuilders.launchDefault(ad.scope, null, null, new AdRenderCoroutine(ad, adInfo, adError, null, 12), 3);
    }

    @Override
    public final void onAdDisplayed(LevelPlayAdInfo adInfo) {
        adInfo.getClass();
        LevelPlayInterstitialAd ad = this.ad;
        ad.adInfo = adInfo;
        CoroutineBuilders.launchDefault(ad.scope, null, null, new ShowFlowEmitter(ad, adInfo, null, 2), 3);
    }

    @Override
    public final void onAdInfoChanged(LevelPlayAdInfo adInfo) {
        adInfo.getClass();
        // Only refreshes the stored info. No event is emitted.
        ad.adInfo = adInfo;
    }

    @Override
    public final void onAdLoadFailed(LevelPlayAdError adError) {
        adError.getClass();
        LevelPlayInterstitialAd ad = this.ad;
        // Stored before the load state is set, so anyone woken by the false state already finds
        // the error.
        ad.levelPlayLoadError = adError;

        MutableStateFlowImpl mutableState = (MutableStateFlowImpl) ad._loadState;
        Boolean bool = Boolean.FALSE;
        mutableState.getClass();
        mutableState.updateState(null, bool);
    }

    @Override
    public final void onAdLoaded(LevelPlayAdInfo adInfo) {
        adInfo.getClass();
        LevelPlayInterstitialAd ad = this.ad;
        ad.adInfo = adInfo;

        Function1 function = ad.onCountryReceived;
        String country = adInfo.getCountry();
        country.getClass();
        // Blank or whitespace-only countries count as absent. The callback runs only when both a
        // country and a handler exist.
        if (StringsKt.isBlank(country)) {
            country = null;
        }
        if (country != null && function != null) {
            function.invoke(country);
        }

        MutableStateFlowImpl mutableState = (MutableStateFlowImpl) ad._loadState;
        // Set last, after adInfo and the country callback, so observers of a successful load see
        // current info.
        Boolean bool = Boolean.TRUE;
        mutableState.getClass();
        mutableState.updateState(null, bool);
    }
}
