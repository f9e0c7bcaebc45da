package com.garsavan.ads.internal;

import com.garsavan.ads.GarsavanAdsShowCallback;
import com.garsavan.ads.internal.adapter.AdEvent;
import com.garsavan.ads.internal.adapter.Revenue;
import com.garsavan.ads.internal.adapter.Reward;
import com.garsavan.ads.internal.adapter.Shown;

/**
 * Delivers an ad show event to a {@link GarsavanAdsShowCallback}:
 * kind 0 reports the show, kind 1 paid revenue, any other kind a reward.
 */
public final class AdShowNotifier implements Runnable {
    public final int kind;

    public final GarsavanAdsShowCallback callback;

    public final AdEvent event;

    public AdShowNotifier(GarsavanAdsShowCallback callback, AdEvent event, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.event = event;
    }

  @Override
  public final void run() {
    // kind must match the event class: 0 a Shown, 1 a Revenue, any other a
    // Reward. A mismatch throws ClassCastException when the handler runs it. Each case
    // returns, so nothing falls through.
    switch (this.kind) {
      case 0: {
        this.callback.onAdShowSuccess(((Shown) this.event).garsavanAd);
        return;
      }
      case 1: {
        this.callback.onAdRevenuePaid(((Revenue) this.event).garsavanAd);
        return;
      }
      default: {
        this.callback.onAdRewarded(((Reward) this.event).garsavanAd);
        return;
      }
    }
  }
}
