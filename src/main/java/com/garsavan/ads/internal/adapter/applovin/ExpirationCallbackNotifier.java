/*
 * Posts an expired-ad-reloaded notice for interstitial or rewarded ads to the matching registered
 * callback on the main thread, gated by a validity check read at call time.
 */
package com.garsavan.ads.internal.adapter.applovin;

import android.os.Handler;
import android.os.Looper;

import com.garsavan.ads.GarsavanAd;
import com.garsavan.ads.GarsavanAdFormatType;
import com.garsavan.ads.GarsavanAdsExpirationCallback;
import com.garsavan.internal.backend.model.AdStore;

/**
 * Dispatches expiration callback notifications for interstitial and rewarded ads
 * on the main thread.
 */
public final class ExpirationCallbackNotifier {

    public final AdStore validityCheck;

    // Callback references are mutable shared state that may be read from other threads.
    public volatile GarsavanAdsExpirationCallback interExpirationCallback;

    public volatile GarsavanAdsExpirationCallback rewardExpirationCallback;

    public ExpirationCallbackNotifier(AdStore validityCheck) {
        this.validityCheck = validityCheck;
    }

    public final void notifyExpired(GarsavanAdFormatType format, GarsavanAd oldAd, GarsavanAd newAd) {
        format.getClass();
        oldAd.getClass();
        newAd.getClass();
        GarsavanAdsExpirationCallback callback = null;
        // Only INTER and REWARD have callbacks; any other format leaves the callback null and
        // returns without running validityCheck.
        switch (format) {
            case INTER:
                callback = this.interExpirationCallback;
                break;
            case REWARD:
                callback = this.rewardExpirationCallback;
                break;
        }

        if (callback == null) {
            return;
        }

        // The check runs on the caller's thread, and if it yields false nothing is posted.
        if (!(Boolean) validityCheck.invoke()) {
            return;
        }

        // The callback is captured now, so replacing it before the post runs does not change who
        // is notified.
        GarsavanAdsExpirationCallback target = callback;
        new Handler(Looper.getMainLooper()).post(() -> target.onExpiredAdReloaded(oldAd, newAd));
    }

}
