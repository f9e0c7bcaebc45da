package com.garsavan.ads.internal.adapter;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Job;

/**
 * Continuous-loading state of one format: the shared ad load id reference, the two loop jobs, the
 * slots where each loop parks while it keeps a ready ad, and the ad each loop keeps.
 */
public final class FullscreenAdSlot {


    public final AtomicReference<String> adRef;
    public final Job highCpmJob;
    public final Job fallbackQueueJob;
    public final AtomicReference<CancellableContinuation<Unit>> highCpmSignal;
    public final AtomicReference<CancellableContinuation<Unit>> fallbackQueueSignal;

    public volatile FullscreenAd highCpmAd;

    public volatile FullscreenAd fallbackAd;

    /**
     * adRef is stored exactly as passed, not copied; the two signal references start empty.
     */
    public FullscreenAdSlot(AtomicReference<String> adRef, Job highCpmJob, Job fallbackQueueJob) {
        this.adRef = adRef;
        this.highCpmJob = highCpmJob;
        this.fallbackQueueJob = fallbackQueueJob;
        this.highCpmSignal = new AtomicReference<>(null);
        this.fallbackQueueSignal = new AtomicReference<>(null);
    }
}
