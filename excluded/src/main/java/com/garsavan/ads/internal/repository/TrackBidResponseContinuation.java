/*
 * Continuation for RepositoryUtils.trackBidResponse: invokeSuspend stores the incoming value in
 * result and calls trackBidResponse with twenty arguments, all null except false at positions
 * eight and twelve, then itself; COROUTINE_SUSPENDED is returned as is, anything else wrapped in
 * Result.
 */
package com.garsavan.ads.internal.repository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.CoroutineSingletons;
import unnamed.Result;

public final class TrackBidResponseContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public TrackBidResponseContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        value = RepositoryUtils.trackBidResponse(null, null, null, null, null, null, null, false, null, null, null, false, null, null, null, null, null, null, null, null, this);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
