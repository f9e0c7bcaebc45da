package com.garsavan.ads.internal.adapter;

/**
 * Base type of the show events: Shown, Clicked, Hidden, Revenue, Reward and Failed.
 */
public abstract class AdEvent {

    public AdEvent() {
    }
}
