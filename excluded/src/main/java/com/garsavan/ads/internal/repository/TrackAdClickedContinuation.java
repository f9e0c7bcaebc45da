/*
 * Resumes RepositoryUtils.trackAdClicked: invokeSuspend saves the incoming value in result, calls
 * trackAdClicked with itself first, then nine nulls and false, and returns COROUTINE_SUSPENDED as
 * is or any other value wrapped in Result.
 */
package com.garsavan.ads.internal.repository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.CoroutineSingletons;
import unnamed.Result;

public final class TrackAdClickedContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public TrackAdClickedContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        value = RepositoryUtils.trackAdClicked(this, null, null, null, null, null, null, null, null, null, false);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
