/*
 * Delivers one ad-view event to the callback registered on an ApplovinAdView. A kind code picks
 * click, load success or revenue paid, and the stored ad record is converted to the public ad type
 * only when a callback is present.
 */
package com.garsavan.ads.internal.adapter.applovin;

import com.garsavan.ads.GarsavanAdInternalDto;
import com.garsavan.ads.GarsavanAdKt;
import com.garsavan.ads.GarsavanAdsAdViewCallback;
import com.garsavan.ads.GarsavanAdsLoadCallback;

/**
 * Runnable that dispatches a callback to the ApplovinAdView's listener.
 */
public final class CallbackRunnable implements Runnable {
    // 0: clicked, 1: load success, other: revenue paid
    public final int kind;

    public final ApplovinAdView view;
    public final GarsavanAdInternalDto dto;

    public CallbackRunnable(ApplovinAdView view, GarsavanAdInternalDto dto, int kind) {
        this.kind = kind;
        this.view = view;
        this.dto = dto;
    }

    @Override
    public final void run() {
        // The callback is read from the view when run executes, not when the runnable is built, so
        // a listener set or cleared in between is honored; with no callback the event is dropped.
        switch (kind) {
            case 0: {
                GarsavanAdsAdViewCallback callback = view.adViewCallback;
                if (callback != null) {
                    callback.onAdClicked(GarsavanAdKt.toGarsavanAd(dto));
                }
                return;
            }
            case 1: {
                GarsavanAdsLoadCallback callback = view.adViewCallback;
                if (callback != null) {
                    callback.onAdLoadSuccess(GarsavanAdKt.toGarsavanAd(dto));
                }
                return;
            }
            default: {
                GarsavanAdsAdViewCallback callback = view.adViewCallback;
                if (callback != null) {
                    callback.onAdRevenuePaid(GarsavanAdKt.toGarsavanAd(dto));
                }
                return;
            }
        }
    }
}
