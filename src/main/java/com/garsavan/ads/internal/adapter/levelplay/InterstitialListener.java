/*
 * Receives LevelPlay interstitial callbacks and writes them into the owning
 * LevelPlayInterstitialAd. Load results set its load-state flow to true or false. Click, display,
 * close and display-failure events launch coroutines on the ad's scope that emit into its show
 * flow. Load, display, close and info-change events replace the ad's stored adInfo, and a close
 * also unregisters the ad's impression data listener.
 */
package com.garsavan.ads.internal.adapter.levelplay;

import com.garsavan.ads.internal.adapter.Failed;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
        // ShowFlowEmitter kind 0 serves clicks, 1 closes and 2 displays; each gets the ad and the
        // event's ad info.
        BuildersKt.launch(ad.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowFlowEmitter(0, ad, adInfo));
    }

    @Override
    public final void onAdClosed(LevelPlayAdInfo adInfo) {
        adInfo.getClass();
        LevelPlayInterstitialAd ad = this.ad;
        ad.adInfo = adInfo;
        // The impression listener is removed once the ad closes, through the ad's remover
        // function.
        ad.removeImpressionListener.invoke(ad.impressionDataListener);
        BuildersKt.launch(ad.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowFlowEmitter(1, ad, adInfo));
    }

    @Override
    public final void onAdDisplayFailed(LevelPlayAdError adError, LevelPlayAdInfo adInfo) {
        adError.getClass();
        adInfo.getClass();
        LevelPlayInterstitialAd ad = this.ad;
        // The raw error is kept on the ad before the failure is emitted.
        ad.showError = adError;
        BuildersKt.launch(ad.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ad.getShowFlow().emit(
                        new Failed(
                                LevelPlayMapperKt.toInternalDto(adInfo, ad.getRequestId(), ad.getAdLoadId(), ad.getAdFormat(), ad.getOverrideBidFloor()),
                                LevelPlayMapperKt.toAdError(adError, ad.getAdUnitId())),
                        continuation));
    }

    @Override
    public final void onAdDisplayed(LevelPlayAdInfo adInfo) {
        adInfo.getClass();
        LevelPlayInterstitialAd ad = this.ad;
        ad.adInfo = adInfo;
        BuildersKt.launch(ad.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowFlowEmitter(2, ad, adInfo));
    }

    @Override
    public final void onAdInfoChanged(LevelPlayAdInfo adInfo) {
        adInfo.getClass();
        ad.adInfo = adInfo;
    }

    @Override
    public final void onAdLoadFailed(LevelPlayAdError adError) {
        adError.getClass();
        LevelPlayInterstitialAd ad = this.ad;
        ad.levelPlayLoadError = adError;

        ad._loadState.setValue(Boolean.FALSE);
    }

    @Override
    public final void onAdLoaded(LevelPlayAdInfo adInfo) {
        adInfo.getClass();
        LevelPlayInterstitialAd ad = this.ad;
        ad.adInfo = adInfo;

        Function1 function = ad.onCountryReceived;
        String country = adInfo.getCountry();
        country.getClass();
        // A blank country becomes null, so the callback only receives non-blank values and is
        // skipped when no callback is set.
        if (StringsKt.isBlank(country)) {
            country = null;
        }
        if (country != null && function != null) {
            function.invoke(country);
        }

        // True is published last, after adInfo and the country callback.
        ad._loadState.setValue(Boolean.TRUE);
    }
}
