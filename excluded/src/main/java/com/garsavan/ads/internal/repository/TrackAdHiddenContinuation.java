/*
 * Continuation for RepositoryUtils.trackAdHidden: on resumption invokeSuspend keeps the incoming
 * value in result, re-enters trackAdHidden with itself as first argument followed by nine nulls
 * and false, then passes COROUTINE_SUSPENDED through or wraps the value in Result.
 */
package com.garsavan.ads.internal.repository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.CoroutineSingletons;
import unnamed.Result;

public final class TrackAdHiddenContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public TrackAdHiddenContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        value = RepositoryUtils.trackAdHidden(this, null, null, null, null, null, null, null, null, null, false);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
