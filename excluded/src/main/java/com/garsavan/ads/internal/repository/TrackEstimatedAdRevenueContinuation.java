/*
 * Continuation for RepositoryUtils.trackEstimatedAdRevenue: invokeSuspend saves the incoming value
 * in result and re-enters trackEstimatedAdRevenue with itself as the eighteenth argument.
 */
package com.garsavan.ads.internal.repository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.CoroutineSingletons;
import unnamed.Result;

public final class TrackEstimatedAdRevenueContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public TrackEstimatedAdRevenueContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        // Of the seventeen arguments before this, only the tenth is non-null: false.
        value = RepositoryUtils.trackEstimatedAdRevenue(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                this);
        // COROUTINE_SUSPENDED means the call has suspended, so it goes up unwrapped; any finished
        // value is wrapped in Result.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
