/*
 * Continuation for RepositoryUtils.trackPartialStateUpdate: invokeSuspend keeps the incoming value
 * in result, re-enters trackPartialStateUpdate with two nulls and itself, and hands back
 * COROUTINE_SUSPENDED unchanged or any other value wrapped in Result.
 */
package com.garsavan.ads.internal.repository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.CoroutineSingletons;
import unnamed.Result;

public final class TrackPartialStateUpdateContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public TrackPartialStateUpdateContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        value = RepositoryUtils.trackPartialStateUpdate(null, null, this);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
