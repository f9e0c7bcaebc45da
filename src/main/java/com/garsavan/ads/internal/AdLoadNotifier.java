package com.garsavan.ads.internal;

import com.garsavan.ads.GarsavanAdsLoadCallback;
import com.garsavan.ads.internal.adapter.AdResult;
import com.garsavan.ads.internal.adapter.NoFill;
import com.garsavan.ads.internal.adapter.Success;

/**
 * Delivers an ad load result to a {@link GarsavanAdsLoadCallback}:
 * kind 0 reports success, any other kind a failure.
 */
public final class AdLoadNotifier implements Runnable {
    public final int kind;

    public final GarsavanAdsLoadCallback callback;

    public final AdResult event;

    public AdLoadNotifier(GarsavanAdsLoadCallback callback, AdResult event, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.event = event;
    }

    @Override
    public final void run() {
        // kind must match the event class: 0 needs a Success, any other kind a NoFill. A
        // mismatch throws ClassCastException only when run.
        switch (this.kind) {
            case 0: this.callback.onAdLoadSuccess(((Success) this.event).getGarsavanAd()); break;
            default: this.callback.onAdLoadFailed(((NoFill) this.event).error); break;
        }
    }
}
