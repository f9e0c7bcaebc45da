package com.garsavan.ads.internal.adapter.applovin;

import android.os.Handler;
import android.os.Looper;

import com.garsavan.ads.GarsavanAd;
import com.garsavan.ads.GarsavanAdInternalDto;
import com.garsavan.ads.GarsavanAdKt;
import com.garsavan.internal.backend.model.AdStore;
import com.garsavan.internal.repository.EventRepository;

import kotlin.jvm.functions.Function2;

import unnamed.AdRenderCoroutine;
import unnamed.RunnableDispatcher;
import unnamed.l50;
import unnamed.pz;

/**
 * Dispatches ad results to a background coroutine and to the registered callback on the main thread.
 */
public final class AdEventDispatcher {
    public final EventRepository repository;
    public final l50 scope;
    public final AdStore bannerAdStore;
    public final AdStore interAdStore;
    public final AdStore rewardAdStore;

    // Mutable shared state; may be updated from other threads.
    public volatile Function2 adEventCallback;

    public AdEventDispatcher(EventRepository repository, l50 scope, AdStore bannerAdStore, AdStore interAdStore, AdStore rewardAdStore) {
        // Throws NullPointerException for a null scope before any field is assigned.
        scope.getClass();
        this.repository = repository;
        this.scope = scope;
        this.bannerAdStore = bannerAdStore;
        this.interAdStore = interAdStore;
        this.rewardAdStore = rewardAdStore;
    }

    public final void dispatchAdResult(String adUnitId, GarsavanAdInternalDto ad) {
        // A null adUnitId throws here, before any coroutine is launched or callback posted.
        adUnitId.getClass();
        // FIRE AND FORGET: Launch in background to avoid blocking UI thread
        // 1. Launch in adapter scope
        pz.G(
            this.scope,
            null,
            null,
            new AdRenderCoroutine(this, ad, adUnitId, null, 9),
            3
        );

        // 2. Dispatch on main thread
        GarsavanAd externalAd = GarsavanAdKt.toGarsavanAd(ad);
        // The two steps are independent. The callback is posted whether or not the background
        // coroutine has run. The conversion happens on the calling thread, before posting.
        new Handler(Looper.getMainLooper()).post(new RunnableDispatcher(10, this, adUnitId, externalAd));
    }
}
