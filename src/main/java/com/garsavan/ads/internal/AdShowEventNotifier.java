package com.garsavan.ads.internal;

import com.garsavan.ads.GarsavanAdInternalDto;
import com.garsavan.ads.GarsavanAdsShowCallback;

/**
 * Delivers an ad event to a {@link GarsavanAdsShowCallback}:
 * kind 0 reports a click, kind 1 a reward, any other kind the ad being hidden.
 */
public final class AdShowEventNotifier implements Runnable {
    public final int kind;

    public final GarsavanAdsShowCallback callback;

    public final GarsavanAdInternalDto dto;

    public AdShowEventNotifier(GarsavanAdsShowCallback callback, GarsavanAdInternalDto dto, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.dto = dto;
    }

    @Override
    public final void run() {
        // All kinds pass the same dto. Any kind other than 0 or 1 reports the ad as hidden, so an
        // unexpected kind ends up as onAdHidden.
        switch (this.kind) {
            case 0 : callback.onAdClicked(dto); break;
            case 1 : callback.onAdRewarded(dto); break;
            default : callback.onAdHidden(dto); break;
        }
    }
}
