/*
 * Continuation for RepositoryUtils.trackAdRequest: invokeSuspend saves the incoming value in
 * result and returns trackAdRequest's answer unwrapped, passing four nulls, false, two nulls and
 * then itself.
 */
package com.garsavan.ads.internal.repository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;

public final class TrackAdRequestContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public TrackAdRequestContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        return RepositoryUtils.trackAdRequest(null, null, null, null, false, null, null, this);
    }
}
