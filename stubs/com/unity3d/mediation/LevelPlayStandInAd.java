// Not an SDK class: the shared behaviour of the stand-in LevelPlay interstitial and rewarded ads.
// A load fills unless the ad unit id contains "nofill"; a show of a filled ad displays it, hands
// the impression (revenue 0.01, or the bid floor when higher) to the impression-data listeners,
// clicks it, rewards it (rewarded only) and closes it. Every callback is posted on the main looper.
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.impression.LevelPlayImpressionData;

public abstract class LevelPlayStandInAd {
    private final String adUnitId;
    private final double revenue;
    private volatile boolean ready;

    protected LevelPlayStandInAd(String adUnitId, Double bidFloor) {
        this.adUnitId = adUnitId;
        this.revenue = bidFloor != null ? Math.max(bidFloor, 0.01) : 0.01;
    }

    protected abstract void onLoaded(LevelPlayAdInfo adInfo);

    protected abstract void onLoadFailed(LevelPlayAdError error);

    protected abstract void onDisplayed(LevelPlayAdInfo adInfo);

    protected abstract void onDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo);

    protected abstract void onClicked(LevelPlayAdInfo adInfo);

    protected void onRewarded(LevelPlayAdInfo adInfo) {
    }

    protected abstract void onClosed(LevelPlayAdInfo adInfo);

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        LevelPlay.post(() -> {
            if (adUnitId.contains("nofill")) {
                ready = false;
                onLoadFailed(new LevelPlayAdError(509, "No fill for " + adUnitId));
            } else {
                ready = true;
                onLoaded(new LevelPlayAdInfo(adUnitId, null, revenue));
            }
        });
    }

    public void showAd(Activity activity, String placementName) {
        LevelPlayAdInfo adInfo = new LevelPlayAdInfo(adUnitId, placementName, revenue);
        if (!ready) {
            LevelPlay.post(() -> onDisplayFailed(new LevelPlayAdError(510, "No ad ready to show for " + adUnitId), adInfo));
            return;
        }
        ready = false;
        LevelPlay.post(() -> onDisplayed(adInfo));
        LevelPlay.post(() -> LevelPlay.dispatchImpression(new LevelPlayImpressionData(adUnitId, placementName, revenue)));
        LevelPlay.post(() -> onClicked(adInfo));
        LevelPlay.post(() -> onRewarded(adInfo));
        LevelPlay.post(() -> onClosed(adInfo));
    }
}
