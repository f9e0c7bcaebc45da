/*
 * Forwards the four interstitial show events to showCallback by posting one runnable per event to
 * mainHandler. The Unity-side callback therefore runs on the handler's thread. Success, click and
 * hidden events share one runnable type that takes the ad, while failures use a separate runnable
 * carrying the error.
 */
package com.moloco.sdk.internal.unity_bridge.internal;

import android.os.Handler;

import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;

import unnamed.IndexedRunnable;

public final class UnityInterstitialShowListener implements InterstitialAdShowListener {
    public final Handler mainHandler;
    public final MolocoUnityShowCallback showCallback;

    public UnityInterstitialShowListener(Handler mainHandler, MolocoUnityShowCallback showCallback) {
        this.mainHandler = mainHandler;
        this.showCallback = showCallback;
    }

    @Override
    public final void onAdShowSuccess(MolocoAd ad) {
        // The three ad events build the same runnable type with the same callback and ad. The
        // trailing number (2 here, 1 for a click, 0 for hidden) is the only argument that differs
        // among them, so these values must stay as they are.
        Runnable runnable = new FullscreenAdContinuation(showCallback, ad, 2);
        this.mainHandler.post(runnable);
    }

    @Override
    public final void onAdShowFailed(MolocoAdError error) {
        Runnable runnable = new IndexedRunnable(24, showCallback, error);
        this.mainHandler.post(runnable);
    }

    @Override
    public final void onAdClicked(MolocoAd ad) {
        Runnable runnable = new FullscreenAdContinuation(showCallback, ad, 1);
        this.mainHandler.post(runnable);
    }

    @Override
    public final void onAdHidden(MolocoAd ad) {
        Runnable runnable = new FullscreenAdContinuation(showCallback, ad, 0);
        this.mainHandler.post(runnable);
    }
}
