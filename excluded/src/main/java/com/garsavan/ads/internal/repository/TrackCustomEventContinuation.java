/*
 * Continuation for RepositoryUtils.trackCustomEvent: invokeSuspend records the incoming value in
 * result, calls trackCustomEvent with three nulls and itself, and passes COROUTINE_SUSPENDED back
 * unchanged or wraps other values in Result.
 */
package com.garsavan.ads.internal.repository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.CoroutineSingletons;
import unnamed.Result;

public final class TrackCustomEventContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public TrackCustomEventContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        value = RepositoryUtils.trackCustomEvent(null, null, null, this);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
