/*
 * Delivers one ad event to the view's publisher callback on the thread that runs it: kind 0
 * reports a click, 1 a load success, and any other value revenue paid. The DTO is converted to the
 * public ad type only at run time. The callback field is also read at run time, so a callback set
 * after the task was posted is still reached.
 */
package com.garsavan.ads.internal.adapter.levelplay;

import com.garsavan.ads.GarsavanAdInternalDto;
import com.garsavan.ads.GarsavanAdKt;
import com.garsavan.ads.GarsavanAdsAdViewCallback;
import com.garsavan.ads.GarsavanAdsLoadCallback;

/**
 * Runnable posted to the main-thread Handler from LevelPlay SDK callback threads.
 */
public final class AdCallbackTask implements Runnable {

    public final LevelPlayAdView view;
    public final GarsavanAdInternalDto dto;
    public final int kind;

    public AdCallbackTask(LevelPlayAdView levelPlayAdView, GarsavanAdInternalDto garsavanAdInternalDto, int i) {
        this.kind = i;
        this.view = levelPlayAdView;
        this.dto = garsavanAdInternalDto;
    }

    @Override
    public final void run() {
        GarsavanAdInternalDto dto;
        LevelPlayAdView levelPlayAdView;
        switch (this.kind) {
            case 0:
                levelPlayAdView = this.view;
                dto = this.dto;
                GarsavanAdsAdViewCallback callback = levelPlayAdView.callback;
                // A null callback means no listener is set; the event is dropped, not queued.
                if (callback != null) {
                    callback.onAdClicked(GarsavanAdKt.toGarsavanAd(dto));
                }
                return;
            case 1:
                levelPlayAdView = this.view;
                dto = this.dto;
                // The view's callback is assignable to the load-callback type, which declares
                // onAdLoadSuccess.
                GarsavanAdsLoadCallback callback2 = levelPlayAdView.callback;
                if (callback2 != null) {
                    callback2.onAdLoadSuccess(GarsavanAdKt.toGarsavanAd(dto));
                }
                return;
            default:
                levelPlayAdView = this.view;
                dto = this.dto;
                GarsavanAdsAdViewCallback callback3 = levelPlayAdView.callback;
                if (callback3 != null) {
                    callback3.onAdRevenuePaid(GarsavanAdKt.toGarsavanAd(dto));
                }
        }
    }
}
