/*
 * Runnable that turns an exception raised during ad loading into a GarsavanAdError. It delivers
 * the error through the load callback's onAdLoadFailed method.
 */
package com.garsavan.ads.internal;

import com.garsavan.ads.GarsavanAdError;
import com.garsavan.ads.GarsavanAdsLoadCallback;

/**
 * Reports an exception raised while loading an ad to a {@link GarsavanAdsLoadCallback}
 * as a {@link GarsavanAdError}.
 */
public final class AdLoadErrorNotifier implements Runnable {
    public final int kind;

    public final GarsavanAdsLoadCallback callback;

    public final Exception error;

    public AdLoadErrorNotifier(GarsavanAdsLoadCallback callback, Exception error, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        // kind only chooses the branch: case 0 and every other value build and deliver the same
        // error.
        switch (this.kind) {
            case 0: {
                // An exception whose getMessage returns null is reported as "Unexpected error".
                // The error's second constructor argument is always null here.
                String message = this.error.getMessage();
                this.callback.onAdLoadFailed(new GarsavanAdError(message != null ? message : "Unexpected error", null));
                return;
            }
            default: {
                String message = this.error.getMessage();
                this.callback.onAdLoadFailed(new GarsavanAdError(message != null ? message : "Unexpected error", null));
            }
        }
    }
}
