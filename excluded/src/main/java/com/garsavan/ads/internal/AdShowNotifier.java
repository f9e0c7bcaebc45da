package com.garsavan.ads.internal;

import com.garsavan.ads.GarsavanAdsShowCallback;
import com.garsavan.ads.internal.adapter.AdRevenueEvent;
import com.garsavan.ads.internal.adapter.AdRewardEvent;
import com.garsavan.ads.internal.adapter.AdShowEvent;
import com.garsavan.ads.internal.adapter.AdShownEvent;

/**
 * Delivers an ad show event to a {@link GarsavanAdsShowCallback}:
 * kind 0 reports the show, kind 1 paid revenue, any other kind a reward.
 */
public final class AdShowNotifier implements Runnable {
    public final int kind;

    public final GarsavanAdsShowCallback callback;

    public final AdShowEvent event;

    public AdShowNotifier(GarsavanAdsShowCallback callback, AdShowEvent event, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.event = event;
    }

  @Override
  public final void run() {
    // kind must match the event class: 0 an AdShownEvent, 1 an AdRevenueEvent, any other an
    // AdRewardEvent. A mismatch throws ClassCastException when the handler runs it. Each case
    // returns, so nothing falls through.
    switch (this.kind) {
      case 0: {
        this.callback.onAdShowSuccess(((AdShownEvent) this.event).ad);
        return;
      }
      case 1: {
        this.callback.onAdRevenuePaid(((AdRevenueEvent) this.event).ad);
        return;
      }
      default: {
        this.callback.onAdRewarded(((AdRewardEvent) this.event).ad);
        return;
      }
    }
  }
}
