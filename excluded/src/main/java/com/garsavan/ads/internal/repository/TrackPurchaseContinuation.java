/*
 * Continuation for RepositoryUtils.trackPurchase: invokeSuspend stores the incoming value in
 * result, calls trackPurchase with three nulls, 0.0, four nulls and itself, and returns
 * COROUTINE_SUSPENDED untouched or other values wrapped in Result.
 */
package com.garsavan.ads.internal.repository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.CoroutineSingletons;
import unnamed.Result;

public final class TrackPurchaseContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public TrackPurchaseContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        value = RepositoryUtils.trackPurchase(null, null, null, 0.0, null, null, null, null, this);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
