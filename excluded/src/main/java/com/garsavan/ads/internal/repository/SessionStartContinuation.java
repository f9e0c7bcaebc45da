/*
 * Carries suspension state for RepositoryUtils.trackSessionStart, with public slots for an
 * EventRepository and a SessionStartEvent. When resumed, invokeSuspend stores the incoming value
 * in result and re-enters trackSessionStart with two nulls and itself as the continuation.
 */
package com.garsavan.ads.internal.repository;

import com.garsavan.internal.backend.model.SessionStartEvent;
import com.garsavan.internal.repository.EventRepository;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.CoroutineSingletons;
import unnamed.Result;

public final class SessionStartContinuation extends ContinuationImpl {
    public int label;
    public EventRepository repository;
    public SessionStartEvent event;
    public Object result;

    public SessionStartContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        value = RepositoryUtils.trackSessionStart(null, null, this);
        // COROUTINE_SUSPENDED goes up as is, and any other value is wrapped in Result.
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
