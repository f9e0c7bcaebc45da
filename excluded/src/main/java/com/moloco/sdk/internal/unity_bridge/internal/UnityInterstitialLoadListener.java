/*
 * Adapts interstitial load events for the Unity bridge. On success it records the loaded
 * InterstitialAd in unityBridge.interstitialAds under adUnitId, then posts a runnable that reports
 * the result to loadCallback. On failure it posts a runnable carrying the error and touches no
 * map. Both paths post to mainHandler, so loadCallback runs on that handler's thread, not on the
 * thread that delivered the SDK event.
 */
package com.moloco.sdk.internal.unity_bridge.internal;

import android.os.Handler;

import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;

import unnamed.RunnableDispatcher;

public final class UnityInterstitialLoadListener implements AdLoad.Listener {
    public final UnityAdBridge unityBridge;
    public final String adUnitId;
    public final InterstitialAd interstitialAd;
    public final Handler mainHandler;
    public final MolocoUnityLoadCallback loadCallback;

    public UnityInterstitialLoadListener(UnityAdBridge unityBridge, String adUnitId, InterstitialAd interstitialAd, Handler mainHandler, MolocoUnityLoadCallback loadCallback) {

        this.unityBridge = unityBridge;
        this.adUnitId = adUnitId;
        this.interstitialAd = interstitialAd;
        this.mainHandler = mainHandler;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void onAdLoadFailed(final MolocoAdError error) {
        // The failure runnable receives the callback, the ad unit id and the error, so the
        // receiver can tell which unit failed.
        Runnable runnable = new RunnableDispatcher(15, this.loadCallback, this.adUnitId, error);

        this.mainHandler.post(runnable);
    }

    @Override
    public final void onAdLoadSuccess(MolocoAd ad) {
        // The ad is stored before the success runnable is posted, so the ad can already be found
        // by adUnitId when loadCallback runs.
        this.unityBridge.interstitialAds.put(this.adUnitId, this.interstitialAd);

        Runnable runnable = new AdCacheMaps(this.loadCallback, this.adUnitId, 1);

        this.mainHandler.post(runnable);
    }
}
