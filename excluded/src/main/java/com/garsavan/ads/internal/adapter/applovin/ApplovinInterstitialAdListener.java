package com.garsavan.ads.internal.adapter.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.garsavan.internal.util.GarsavanLogger;

import org.jetbrains.annotations.NotNull;

import unnamed.AdRenderCoroutine;
import unnamed.pz;
import unnamed.pz2;

/**
 * Listener that forwards MAX ad events to the owning [ApplovinInterstitialAd].
 *
 * 用于将 MAX 广告事件转发到所属的 [ApplovinInterstitialAd] 的监听器。
 */
public final class ApplovinInterstitialAdListener implements MaxAdListener, MaxAdRevenueListener {

    /**
     * One tag covers every log line from this listener; it carries the owning ad's class name, so
     * interstitial logs group together.
     */
    private static final String TAG = "ApplovinInterstitialAd";

    @NotNull
    public final ApplovinInterstitialAd interstitialAd;

    public ApplovinInterstitialAdListener(@NotNull ApplovinInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded(@NotNull MaxAd ad) {
        GarsavanLogger.logInfo(TAG,"onAdLoaded: " + interstitialAd.getAdUnitId() + " (" + interstitialAd.getBidFloorInfo() + ")");
        // The ad is recorded before _loadState changes, so it is already in place when the state
        // turns TRUE.
        interstitialAd.maxAdInfo = ad;
        ((pz2) interstitialAd._loadState).k(null, Boolean.TRUE);
    }

    @Override
    public void onAdDisplayed(@NotNull MaxAd ad) {
        GarsavanLogger.logInfo(TAG,"onAdDisplayed: " + interstitialAd.getAdUnitId() + " (" + interstitialAd.getBidFloorInfo() + ")");
        // The displayed ad replaces whatever was stored at load time.
        interstitialAd.maxAdInfo = ad;
        // The last constructor argument tells the callbacks apart: 0 click, 1 display, 2 hide, 3
        // revenue. The rewarded listener uses the same codes, so they must stay in step.
        pz.G(interstitialAd.scope, null, null,
                new ApplovinInterstitialEventEmitter(interstitialAd, ad, null, 1), 3);
    }

    @Override
    public void onAdClicked(@NotNull MaxAd ad) {
        GarsavanLogger.logInfo(TAG,"onAdClicked: " + interstitialAd.getAdUnitId() + " (" + interstitialAd.getBidFloorInfo() + ")");
        pz.G(interstitialAd.scope, null, null,
                new ApplovinInterstitialEventEmitter(interstitialAd, ad, null, 0), 3);
    }

    @Override
    public void onAdHidden(@NotNull MaxAd ad) {
        GarsavanLogger.logInfo(TAG,"onAdHidden: " + interstitialAd.getAdUnitId() + " (" + interstitialAd.getBidFloorInfo() + ")");
        pz.G(interstitialAd.scope, null, null,
                new ApplovinInterstitialEventEmitter(interstitialAd, ad, null, 2), 3);
    }

    @Override
    public void onAdLoadFailed(@NotNull String adUnitId, @NotNull MaxError error) {
        GarsavanLogger.logInfo(TAG,"onAdLoadFailed: " + adUnitId + " (" + interstitialAd.getBidFloorInfo() + "), error: " + error.getMessage());
        // The error is stored before _loadState flips to FALSE, so it is already available once
        // the failed state is visible.
        interstitialAd.maxAdLoadErrorInfo = error;

        // Capture whether this was a reload of an expired ad before flipping state.
        // 翻转状态前捕获该次加载是否为过期广告的自动重加载。
        boolean wasReload = ((pz2) interstitialAd._loadState).getValue() != null;
        ((pz2) interstitialAd._loadState).k(null, Boolean.FALSE);

        if (wasReload) {
            // A reload of an expired ad failed; signal that the ad is invalid.
            // 过期广告的重加载失败，发出广告失效信号。
            GarsavanLogger.logWarning(12, null, TAG,"Expired ad auto-reload failed for " + adUnitId + ", signaling invalidation");
            // Atomically increment the invalidation counter.
            pz2 invalidationCount = (pz2) interstitialAd._invalidationCount;
            // On each pass the value is read again, and the loop retries whenever i returns false,
            // so an increment made at the same time elsewhere is not lost.
            Object value;
            do {
                value = invalidationCount.getValue();
            } while (!invalidationCount.i(value, ((Number) value).intValue() + 1));
        }
    }

    @Override
    public void onAdDisplayFailed(@NotNull MaxAd ad, @NotNull MaxError error) {
        GarsavanLogger.logInfo(TAG,"onAdDisplayFailed: " + interstitialAd.getAdUnitId() + " (" + interstitialAd.getBidFloorInfo() + "), error: " + error.getMessage());
        interstitialAd.maxAdShowErrorInfo = error;
        // 10 marks the interstitial path; the rewarded listener passes 11 to the same class.
        pz.G(interstitialAd.scope, null, null,
                new AdRenderCoroutine(interstitialAd, ad, error, null, 10), 3);
    }

    @Override
    public void onAdRevenuePaid(@NotNull MaxAd ad) {
        GarsavanLogger.logInfo(TAG,"onAdRevenuePaid: " + interstitialAd.getAdUnitId() + " (" + interstitialAd.getBidFloorInfo() + "), revenue=" + ad.getRevenue());
        pz.G(interstitialAd.scope, null, null,
                new ApplovinInterstitialEventEmitter(interstitialAd, ad, null, 3), 3);
    }
}
