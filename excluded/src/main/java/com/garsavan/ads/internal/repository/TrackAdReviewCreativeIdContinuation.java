/*
 * Continuation for RepositoryUtils.trackAdReviewCreativeId: invokeSuspend stores the incoming
 * value in result, calls that method with itself as the first of eleven arguments, nine nulls and
 * false following, and returns COROUTINE_SUSPENDED unchanged or other results wrapped in Result.
 */
package com.garsavan.ads.internal.repository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.CoroutineSingletons;
import unnamed.Result;

public final class TrackAdReviewCreativeIdContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public TrackAdReviewCreativeIdContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        value = RepositoryUtils.trackAdReviewCreativeId(this, null, null, null, null, null, null, null, null, null, false);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
