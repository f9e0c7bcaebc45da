/*
 * Continuation for RepositoryUtils.trackFullStateUpdate: invokeSuspend stores the incoming value
 * in result, calls trackFullStateUpdate with two nulls and itself, and returns COROUTINE_SUSPENDED
 * unchanged or any other value wrapped in Result.
 */
package com.garsavan.ads.internal.repository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.CoroutineSingletons;
import unnamed.Result;

public final class TrackFullStateUpdateContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public TrackFullStateUpdateContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        value = RepositoryUtils.trackFullStateUpdate(null, null, this);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
