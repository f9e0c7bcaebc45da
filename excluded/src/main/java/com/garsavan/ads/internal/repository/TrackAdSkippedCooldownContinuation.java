/*
 * Continuation for RepositoryUtils.trackAdSkippedCooldown: invokeSuspend records the incoming
 * value in result, calls trackAdSkippedCooldown with eight nulls and itself as the ninth argument,
 * and returns COROUTINE_SUSPENDED untouched or any other value wrapped in Result.
 */
package com.garsavan.ads.internal.repository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.CoroutineSingletons;
import unnamed.Result;

public final class TrackAdSkippedCooldownContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public TrackAdSkippedCooldownContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        value = RepositoryUtils.trackAdSkippedCooldown(null, null, null, null, null, null, null, null, this);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
