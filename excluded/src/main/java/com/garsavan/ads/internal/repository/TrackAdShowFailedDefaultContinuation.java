/*
 * Continuation for RepositoryUtils.trackAdShowFailedDefault: invokeSuspend stores the incoming
 * value in result and returns that method's answer directly, without Result wrapping, passing four
 * nulls, false and itself last.
 */
package com.garsavan.ads.internal.repository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;

public final class TrackAdShowFailedDefaultContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public TrackAdShowFailedDefaultContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        return RepositoryUtils.trackAdShowFailedDefault(null, null, null, null, false, this);
    }
}
