package com.garsavan.ads.internal.adapter.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.garsavan.ads.internal.adapter.Failed;
import com.garsavan.internal.util.GarsavanLogger;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

import org.jetbrains.annotations.NotNull;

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
        GarsavanLogger.INSTANCE.logInfo(TAG,"onAdLoaded: " + interstitialAd.getAdUnitId() + " (" + interstitialAd.getBidFloorInfo() + ")");
        // The ad is recorded before _loadState changes, so it is already in place when the state
        // turns TRUE.
        interstitialAd.maxAdInfo = ad;
        interstitialAd._loadState.setValue(Boolean.TRUE);
    }

    @Override
    public void onAdDisplayed(@NotNull MaxAd ad) {
        GarsavanLogger.INSTANCE.logInfo(TAG,"onAdDisplayed: " + interstitialAd.getAdUnitId() + " (" + interstitialAd.getBidFloorInfo() + ")");
        // The displayed ad replaces whatever was stored at load time.
        interstitialAd.maxAdInfo = ad;
        // The first constructor argument tells the callbacks apart: 0 click, 1 display, 2 hide, 3
        // revenue. The rewarded listener uses the same codes, so they must stay in step.
        BuildersKt.launch(interstitialAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ApplovinInterstitialEventEmitter(1, interstitialAd, ad));
    }

    @Override
    public void onAdClicked(@NotNull MaxAd ad) {
        GarsavanLogger.INSTANCE.logInfo(TAG,"onAdClicked: " + interstitialAd.getAdUnitId() + " (" + interstitialAd.getBidFloorInfo() + ")");
        BuildersKt.launch(interstitialAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ApplovinInterstitialEventEmitter(0, interstitialAd, ad));
    }

    @Override
    public void onAdHidden(@NotNull MaxAd ad) {
        GarsavanLogger.INSTANCE.logInfo(TAG,"onAdHidden: " + interstitialAd.getAdUnitId() + " (" + interstitialAd.getBidFloorInfo() + ")");
        BuildersKt.launch(interstitialAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ApplovinInterstitialEventEmitter(2, interstitialAd, ad));
    }

    @Override
    public void onAdLoadFailed(@NotNull String adUnitId, @NotNull MaxError error) {
        GarsavanLogger.INSTANCE.logInfo(TAG,"onAdLoadFailed: " + adUnitId + " (" + interstitialAd.getBidFloorInfo() + "), error: " + error.getMessage());
        // The error is stored before _loadState flips to FALSE, so it is already available once
        // the failed state is visible.
        interstitialAd.maxAdLoadErrorInfo = error;

        // Capture whether this was a reload of an expired ad before flipping state.
        // 翻转状态前捕获该次加载是否为过期广告的自动重加载。
        boolean wasReload = interstitialAd._loadState.getValue() != null;
        interstitialAd._loadState.setValue(Boolean.FALSE);

        if (wasReload) {
            // A reload of an expired ad failed; signal that the ad is invalid.
            // 过期广告的重加载失败，发出广告失效信号。
            GarsavanLogger.INSTANCE.logWarning(TAG, "Expired ad auto-reload failed for " + adUnitId + ", signaling invalidation", null);
            // Atomically increment the invalidation counter.
            MutableStateFlow<Integer> invalidationCount = interstitialAd._invalidationCount;
            // On each pass the value is read again, and the loop retries whenever compareAndSet
            // returns false, so an increment made at the same time elsewhere is not lost.
            Integer value;
            do {
                value = invalidationCount.getValue();
            } while (!invalidationCount.compareAndSet(value, value + 1));
        }
    }

    @Override
    public void onAdDisplayFailed(@NotNull MaxAd ad, @NotNull MaxError error) {
        GarsavanLogger.INSTANCE.logInfo(TAG,"onAdDisplayFailed: " + interstitialAd.getAdUnitId() + " (" + interstitialAd.getBidFloorInfo() + "), error: " + error.getMessage());
        interstitialAd.maxAdShowErrorInfo = error;
        BuildersKt.launch(interstitialAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                // The failed-show event pairs the ad data built from the MaxAd and this ad's ids
                // with the error converted for the ad unit id. It is emitted on the ad's showFlow.
                (coroutineScope, continuation) -> interstitialAd.showFlow.emit(
                        new Failed(
                                AdMapperKt.toInternalDto(ad, interstitialAd.getRequestId(), interstitialAd.getAdLoadId(), interstitialAd.getOverrideBidFloor(), null),
                                AdMapperKt.toAdError(interstitialAd.getAdUnitId(), error)),
                        continuation));
    }

    @Override
    public void onAdRevenuePaid(@NotNull MaxAd ad) {
        GarsavanLogger.INSTANCE.logInfo(TAG,"onAdRevenuePaid: " + interstitialAd.getAdUnitId() + " (" + interstitialAd.getBidFloorInfo() + "), revenue=" + ad.getRevenue());
        BuildersKt.launch(interstitialAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ApplovinInterstitialEventEmitter(3, interstitialAd, ad));
    }
}
