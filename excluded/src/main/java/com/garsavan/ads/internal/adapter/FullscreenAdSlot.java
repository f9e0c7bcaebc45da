package com.garsavan.ads.internal.adapter;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.StateFlowSource;

/**
 * Holds the shared activity reference plus a loading slot and a ready slot.
 */
public final class FullscreenAdSlot {


    public final AtomicReference activityRef;
    public final AtomicReference loadingRef;
    public final AtomicReference readyRef;

    public volatile FullscreenAd loadingAd;

    public volatile FullscreenAd readyAd;

    /**
     * activityRef is stored exactly as passed, not copied; the other two references start empty.
     */
    public FullscreenAdSlot(AtomicReference activityRef, StateFlowSource adEvents, StateFlowSource isUserTimeout) {
        this.activityRef = activityRef;
        this.loadingRef = new AtomicReference(null);
        this.readyRef = new AtomicReference(null);
    }
}
