package com.garsavan.ads.internal.adapter.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.garsavan.internal.util.GarsavanLogger;

import org.jetbrains.annotations.NotNull;

import unnamed.AdRenderCoroutine;
import unnamed.pz;
import unnamed.pz2;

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
        GarsavanLogger.logInfo(TAG,"onUserRewarded: " + rewardedAd.getAdUnitId() + " (" + rewardedAd.getBidFloorInfo() + ")");
        // Code 4 is used only by the rewarded listener. Codes 0 to 3 mean the same as in the
        // interstitial listener.
        pz.G(rewardedAd.scope, null, null,
                new ApplovinRewardedEventEmitter(rewardedAd, ad, null, 4), 3);
    }

    @Override
    public void onAdLoaded(@NotNull MaxAd ad) {
        GarsavanLogger.logInfo(TAG,"onAdLoaded: " + rewardedAd.getAdUnitId() + " (" + rewardedAd.getBidFloorInfo() + ")");
        // The ad is recorded before _loadState changes, so it is already in place when the state
        // turns TRUE.
        rewardedAd.maxAdInfo = ad;
        ((pz2) rewardedAd._loadState).k(null, Boolean.TRUE);
    }

    @Override
    public void onAdDisplayed(@NotNull MaxAd ad) {
        GarsavanLogger.logInfo(TAG,"onAdDisplayed: " + rewardedAd.getAdUnitId() + " (" + rewardedAd.getBidFloorInfo() + ")");
        // The displayed ad replaces whatever was stored at load time.
        rewardedAd.maxAdInfo = ad;
        pz.G(rewardedAd.scope, null, null,
                new ApplovinRewardedEventEmitter(rewardedAd, ad, null, 1), 3);
    }

    @Override
    public void onAdClicked(@NotNull MaxAd ad) {
        GarsavanLogger.logInfo(TAG,"onAdClicked: " + rewardedAd.getAdUnitId() + " (" + rewardedAd.getBidFloorInfo() + ")");
        pz.G(rewardedAd.scope, null, null,
                new ApplovinRewardedEventEmitter(rewardedAd, ad, null, 0), 3);
    }

    @Override
    public void onAdHidden(@NotNull MaxAd ad) {
        GarsavanLogger.logInfo(TAG,"onAdHidden: " + rewardedAd.getAdUnitId() + " (" + rewardedAd.getBidFloorInfo() + ")");
        pz.G(rewardedAd.scope, null, null,
                new ApplovinRewardedEventEmitter(rewardedAd, ad, null, 2), 3);
    }

    @Override
    public void onAdLoadFailed(@NotNull String adUnitId, @NotNull MaxError error) {
        GarsavanLogger.logInfo(TAG,"onAdLoadFailed: " + adUnitId + " (" + rewardedAd.getBidFloorInfo() + "), error: " + error.getMessage());
        // The error is stored before the state flip, so it is already available once FALSE is
        // visible.
        rewardedAd.maxAdLoadErrorInfo = error;

        // A non-null _loadState before this failure means an expired ad was being
        // auto-reloaded; in that case _invalidationCount is bumped to signal invalidation.
        // A failure of the initial load (state still null) is not signalled.
        // 若此次失败前 _loadState 非 null，说明正在自动重加载过期广告，
        // 此时递增 _invalidationCount 以发出失效信号。初次加载失败（状态仍为 null）不发信号。
        boolean wasReload = ((pz2) rewardedAd._loadState).getValue() != null;
        ((pz2) rewardedAd._loadState).k(null, Boolean.FALSE);

        if (wasReload) {
            GarsavanLogger.logWarning(12, null, TAG,"Expired ad auto-reload failed for " + adUnitId + ", signaling invalidation");
            // Atomically increment the invalidation counter.
            pz2 invalidationCount = (pz2) rewardedAd._invalidationCount;
            // The loop reads the value again and retries whenever i returns false, so no increment
            // is dropped.
            Object value;
            do {
                value = invalidationCount.getValue();
            } while (!invalidationCount.i(value, ((Number) value).intValue() + 1));
        }
    }

    @Override
    public void onAdDisplayFailed(@NotNull MaxAd ad, @NotNull MaxError error) {
        GarsavanLogger.logInfo(TAG,"onAdDisplayFailed: " + rewardedAd.getAdUnitId() + " (" + rewardedAd.getBidFloorInfo() + "), error: " + error.getMessage());
        rewardedAd.maxAdShowErrorInfo = error;
        // 11 marks the rewarded path; the interstitial listener passes 10 to the same class.
        pz.G(rewardedAd.scope, null, null,
                new AdRenderCoroutine(rewardedAd, ad, error, null, 11), 3);
    }

    @Override
    public void onAdRevenuePaid(@NotNull MaxAd ad) {
        GarsavanLogger.logInfo(TAG,"onAdRevenuePaid: " + rewardedAd.getAdUnitId() + " (" + rewardedAd.getBidFloorInfo() + "), revenue=" + ad.getRevenue());
        pz.G(rewardedAd.scope, null, null,
                new ApplovinRewardedEventEmitter(rewardedAd, ad, null, 3), 3);
    }
}
