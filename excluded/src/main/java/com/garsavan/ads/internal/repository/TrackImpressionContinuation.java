/*
 * Continuation for RepositoryUtils.trackImpression: invokeSuspend records the incoming value in
 * result, calls trackImpression with null, 0.0, five nulls and itself, and returns
 * COROUTINE_SUSPENDED as is or other values wrapped in Result.
 */
package com.garsavan.ads.internal.repository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.CoroutineSingletons;
import unnamed.Result;

public final class TrackImpressionContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public TrackImpressionContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        value = RepositoryUtils.trackImpression(null, 0.0, null, null, null, null, null, this);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
