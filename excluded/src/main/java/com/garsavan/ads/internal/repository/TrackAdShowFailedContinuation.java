/*
 * Continuation for RepositoryUtils.trackAdShowFailed: when resumed, invokeSuspend records the
 * incoming value in result, calls trackAdShowFailed with itself, nine nulls and false, and returns
 * either the COROUTINE_SUSPENDED marker or the value wrapped in Result.
 */
package com.garsavan.ads.internal.repository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.CoroutineSingletons;
import unnamed.Result;

public final class TrackAdShowFailedContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public TrackAdShowFailedContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        value = RepositoryUtils.trackAdShowFailed(this, null, null, null, null, null, null, null, null, null, false);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
