/*
 * Gives callers a plain function object for reporting a load asked for before init. Invoking it
 * with the five values and a continuation starts a new HoldoutSyncStep bound to owner and returns
 * what run returns, so the caller can treat it as a suspend call.
 */
package com.garsavan.ads.internal;

import com.garsavan.internal.backend.model.InitOutcome;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function6;

/**
 * Suspend callback (format, message, initOutcome, isHoldout, mediatorName) that reports a load
 * asked for before the mediation SDK is initialized, through {@link HoldoutSyncStep} of its owner.
 */
public final class LoadInitFailureTracker implements Function6<String, String, InitOutcome, Boolean, String, Continuation<? super Unit>, Object> {
    public final GarsavanAdsImpl owner;

    public LoadInitFailureTracker(GarsavanAdsImpl owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(String format, String message, InitOutcome initOutcome, Boolean isHoldout, String mediatorName, Continuation<? super Unit> continuation) {
        // A new step is built for each call, so separate reports share only owner.
        return new HoldoutSyncStep(this.owner, format, message, initOutcome, isHoldout, mediatorName).run(continuation);
    }
}
