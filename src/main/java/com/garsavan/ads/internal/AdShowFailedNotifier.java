/*
 * Wraps a failed show in a Runnable so it can run later, holding the callback, the ad, the user's
 * group and the adapter event. When run, it takes the error from the Failed event, drops the ad
 * unit id for non-holdout users, and calls onAdShowFailed with the same ad.
 */
package com.garsavan.ads.internal;

import com.garsavan.ads.GarsavanAdError;
import com.garsavan.ads.GarsavanAdInternal;
import com.garsavan.ads.GarsavanAdsShowCallback;
import com.garsavan.ads.internal.adapter.AdEvent;
import com.garsavan.ads.internal.adapter.Failed;

/**
 * Delivers a failed show to a {@link GarsavanAdsShowCallback} with the event's error. For trial
 * users the error carries no ad unit id, like the other trial errors.
 */
public final class AdShowFailedNotifier implements Runnable {
    public final GarsavanAdsShowCallback callback;

    public final GarsavanAdInternal ad;

    public final boolean isHoldout;

    public final AdEvent event;

    public AdShowFailedNotifier(GarsavanAdsShowCallback callback, GarsavanAdInternal ad, boolean isHoldout, AdEvent event) {
        this.callback = callback;
        this.ad = ad;
        this.isHoldout = isHoldout;
        this.event = event;
    }

    @Override
    public final void run() {
        // event must be a Failed, or this throws ClassCastException when the handler runs it.
        GarsavanAdError error = ((Failed) this.event).getError();
        if (!this.isHoldout) {
            // copy keeps every other field, so only the ad unit id differs; holdout users get the
            // event's error unchanged.
            error = error.copy(error.getMessage(), null, error.getCode(), error.getMediatedNetworkErrorCode(),
                    error.getMediatedNetworkErrorMessage(), error.getRequestLatencyMs(), error.getWaterfallInfo());
        }
        this.callback.onAdShowFailed(this.ad, error);
    }
}
