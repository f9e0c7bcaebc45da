package com.garsavan.ads.internal.adapter.applovin;

import android.os.Handler;
import android.os.Looper;

import com.garsavan.ads.GarsavanAd;
import com.garsavan.ads.GarsavanAdInternalDto;
import com.garsavan.ads.GarsavanAdKt;
import com.garsavan.ads.internal.repository.RepositoryUtils;
import com.garsavan.internal.backend.model.AdStore;
import com.garsavan.internal.backend.model.InitOutcome;
import com.garsavan.internal.repository.EventRepository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Dispatches ad results to a background coroutine and to the registered callback on the main thread.
 */
public final class AdEventDispatcher {
    public final EventRepository repository;
    public final CoroutineScope scope;
    public final AdStore inHoldoutProvider;
    public final AdStore initOutcomeProvider;
    public final AdStore countryCodeProvider;

    // Mutable shared state; may be updated from other threads.
    public volatile Function2 adEventCallback;

    public AdEventDispatcher(EventRepository repository, CoroutineScope scope, AdStore inHoldoutProvider, AdStore initOutcomeProvider, AdStore countryCodeProvider) {
        // Throws NullPointerException for a null scope before any field is assigned.
        scope.getClass();
        this.repository = repository;
        this.scope = scope;
        this.inHoldoutProvider = inHoldoutProvider;
        this.initOutcomeProvider = initOutcomeProvider;
        this.countryCodeProvider = countryCodeProvider;
    }

    public final void dispatchAdResult(String creativeId, GarsavanAdInternalDto ad) {
        // A null creativeId throws here, before any coroutine is launched or callback posted.
        creativeId.getClass();
        // FIRE AND FORGET: Launch in background to avoid blocking UI thread
        // 1. Launch in adapter scope; the flag, outcome and country code are read from the
        // providers when the block runs, not when it is created.
        BuildersKt.launch(
            this.scope,
            EmptyCoroutineContext.INSTANCE,
            CoroutineStart.DEFAULT,
            (coroutineScope, continuation) -> RepositoryUtils.trackAdReviewCreativeId(
                this.repository,
                (InitOutcome) this.initOutcomeProvider.invoke(),
                ad.getRequestId(),
                ad.getAdLoadId(),
                ad.getAdUnitId(),
                ad.getAdFormat(),
                ad.getNetworkName(),
                creativeId,
                (String) this.countryCodeProvider.invoke(),
                (Boolean) this.inHoldoutProvider.invoke(),
                // The tracking result is not read, so the launch's continuation takes it.
                (Continuation) continuation
            )
        );

        // 2. Dispatch on main thread
        GarsavanAd externalAd = GarsavanAdKt.toGarsavanAd(ad);
        // The two steps are independent. The callback is posted whether or not the background
        // coroutine has run. The conversion happens on the calling thread, before posting.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Read when the task runs, not when it is queued, so a listener cleared before then
            // receives nothing.
            Function2 listener = this.adEventCallback;
            if (listener != null) {
                listener.invoke(creativeId, externalAd);
            }
        });
    }
}
