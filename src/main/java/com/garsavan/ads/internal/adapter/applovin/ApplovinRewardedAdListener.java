package com.garsavan.ads.internal.adapter.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.garsavan.ads.internal.adapter.Failed;
import com.garsavan.internal.util.GarsavanLogger;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

import org.jetbrains.annotations.NotNull;

/**
 * Listener that forwards MAX rewarded ad events to the owning [ApplovinRewardedAd].
 *
 * 用于将 MAX 激励广告事件转发到所属的 [ApplovinRewardedAd] 的监听器。
 */
public final class ApplovinRewardedAdListener implements MaxRewardedAdListener, MaxAdRevenueListener {

    private static final String TAG = "ApplovinRewardedAd";

    @NotNull
    public final ApplovinRewardedAd rewardedAd;

    public ApplovinRewardedAdListener(@NotNull ApplovinRewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    @Override
    public void onUserRewarded(@NotNull MaxAd ad, @NotNull MaxReward reward) {
        GarsavanLogger.INSTANCE.logInfo(TAG,"onUserRewarded: " + rewardedAd.getAdUnitId() + " (" + rewardedAd.getBidFloorInfo() + ")");
        // Code 4 is used only by the rewarded listener. Codes 0 to 3 mean the same as in the
        // interstitial listener.
        BuildersKt.launch(rewardedAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ApplovinRewardedEventEmitter(4, rewardedAd, ad));
    }

    @Override
    public void onAdLoaded(@NotNull MaxAd ad) {
        GarsavanLogger.INSTANCE.logInfo(TAG,"onAdLoaded: " + rewardedAd.getAdUnitId() + " (" + rewardedAd.getBidFloorInfo() + ")");
        // The ad is recorded before _loadState changes, so it is already in place when the state
        // turns TRUE.
        rewardedAd.maxAdInfo = ad;
        rewardedAd._loadState.setValue(Boolean.TRUE);
    }

    @Override
    public void onAdDisplayed(@NotNull MaxAd ad) {
        GarsavanLogger.INSTANCE.logInfo(TAG,"onAdDisplayed: " + rewardedAd.getAdUnitId() + " (" + rewardedAd.getBidFloorInfo() + ")");
        // The displayed ad replaces whatever was stored at load time.
        rewardedAd.maxAdInfo = ad;
        BuildersKt.launch(rewardedAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ApplovinRewardedEventEmitter(1, rewardedAd, ad));
    }

    @Override
    public void onAdClicked(@NotNull MaxAd ad) {
        GarsavanLogger.INSTANCE.logInfo(TAG,"onAdClicked: " + rewardedAd.getAdUnitId() + " (" + rewardedAd.getBidFloorInfo() + ")");
        BuildersKt.launch(rewardedAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ApplovinRewardedEventEmitter(0, rewardedAd, ad));
    }

    @Override
    public void onAdHidden(@NotNull MaxAd ad) {
        GarsavanLogger.INSTANCE.logInfo(TAG,"onAdHidden: " + rewardedAd.getAdUnitId() + " (" + rewardedAd.getBidFloorInfo() + ")");
        BuildersKt.launch(rewardedAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ApplovinRewardedEventEmitter(2, rewardedAd, ad));
    }

    @Override
    public void onAdLoadFailed(@NotNull String adUnitId, @NotNull MaxError error) {
        GarsavanLogger.INSTANCE.logInfo(TAG,"onAdLoadFailed: " + adUnitId + " (" + rewardedAd.getBidFloorInfo() + "), error: " + error.getMessage());
        // The error is stored before the state flip, so it is already available once FALSE is
        // visible.
        rewardedAd.maxAdLoadErrorInfo = error;

        // A non-null _loadState before this failure means an expired ad was being
        // auto-reloaded; in that case _invalidationCount is bumped to signal invalidation.
        // A failure of the initial load (state still null) is not signalled.
        // 若此次失败前 _loadState 非 null，说明正在自动重加载过期广告，
        // 此时递增 _invalidationCount 以发出失效信号。初次加载失败（状态仍为 null）不发信号。
        boolean wasReload = rewardedAd._loadState.getValue() != null;
        rewardedAd._loadState.setValue(Boolean.FALSE);

        if (wasReload) {
            GarsavanLogger.INSTANCE.logWarning(TAG, "Expired ad auto-reload failed for " + adUnitId + ", signaling invalidation", null);
            // Atomically increment the invalidation counter.
            MutableStateFlow<Integer> invalidationCount = rewardedAd._invalidationCount;
            // The loop reads the value again and retries whenever compareAndSet returns false, so
            // no increment is dropped.
            Integer value;
            do {
                value = invalidationCount.getValue();
            } while (!invalidationCount.compareAndSet(value, value + 1));
        }
    }

    @Override
    public void onAdDisplayFailed(@NotNull MaxAd ad, @NotNull MaxError error) {
        GarsavanLogger.INSTANCE.logInfo(TAG,"onAdDisplayFailed: " + rewardedAd.getAdUnitId() + " (" + rewardedAd.getBidFloorInfo() + "), error: " + error.getMessage());
        rewardedAd.maxAdShowErrorInfo = error;
        BuildersKt.launch(rewardedAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                // The failed-show event pairs the ad data built from the MaxAd and this ad's ids
                // with the error converted for the ad unit id. It is emitted on the ad's showFlow.
                (coroutineScope, continuation) -> rewardedAd.showFlow.emit(
                        new Failed(
                                AdMapperKt.toInternalDto(ad, rewardedAd.getRequestId(), rewardedAd.getAdLoadId(), rewardedAd.getOverrideBidFloor(), null),
                                AdMapperKt.toAdError(rewardedAd.getAdUnitId(), error)),
                        continuation));
    }

    @Override
    public void onAdRevenuePaid(@NotNull MaxAd ad) {
        GarsavanLogger.INSTANCE.logInfo(TAG,"onAdRevenuePaid: " + rewardedAd.getAdUnitId() + " (" + rewardedAd.getBidFloorInfo() + "), revenue=" + ad.getRevenue());
        BuildersKt.launch(rewardedAd.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ApplovinRewardedEventEmitter(3, rewardedAd, ad));
    }
}
