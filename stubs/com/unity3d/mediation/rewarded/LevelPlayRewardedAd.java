// Stand-in for the LevelPlay SDK's rewarded ad (behaviour in LevelPlayStandInAd); each show pays
// one reward of 1 "coin".
package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayStandInAd;

public final class LevelPlayRewardedAd extends LevelPlayStandInAd {
    private volatile LevelPlayRewardedAdListener listener;

    public LevelPlayRewardedAd(String adUnitId) {
        super(adUnitId, null);
    }

    public LevelPlayRewardedAd(String adUnitId, Config config) {
        super(adUnitId, config.bidFloor);
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded(LevelPlayAdInfo adInfo) {
        if (listener != null) listener.onAdLoaded(adInfo);
    }

    @Override
    protected void onLoadFailed(LevelPlayAdError error) {
        if (listener != null) listener.onAdLoadFailed(error);
    }

    @Override
    protected void onDisplayed(LevelPlayAdInfo adInfo) {
        if (listener != null) listener.onAdDisplayed(adInfo);
    }

    @Override
    protected void onDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
        if (listener != null) listener.onAdDisplayFailed(error, adInfo);
    }

    @Override
    protected void onClicked(LevelPlayAdInfo adInfo) {
        if (listener != null) listener.onAdClicked(adInfo);
    }

    @Override
    protected void onRewarded(LevelPlayAdInfo adInfo) {
        // Always one "coin" here, while the SDK pays the reward set for the ad unit.
        if (listener != null) listener.onAdRewarded(new LevelPlayReward("coin", 1), adInfo);
    }

    @Override
    protected void onClosed(LevelPlayAdInfo adInfo) {
        if (listener != null) listener.onAdClosed(adInfo);
    }

    public static final class Config {
        private final Double bidFloor;

        private Config(Double bidFloor) {
            this.bidFloor = bidFloor;
        }

        public static final class Builder {
            private Double bidFloor;

            public Builder setBidFloor(double bidFloor) {
                this.bidFloor = bidFloor;
                return this;
            }

            public Config build() {
                return new Config(bidFloor);
            }
        }
    }
}
