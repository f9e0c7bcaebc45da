package com.garsavan.ads.internal.adapter;

/**
 * Base type for the Success, Clicked, Hidden, Revenue and Reward events.
 */
public abstract class AdEvent {

    public AdEvent() {
    }
}
