/*
 * Continuation for RepositoryUtils.trackInstall, with public slots for an EventRepository, a
 * SessionModel and a params Map. On resumption invokeSuspend saves the incoming value in result,
 * calls trackInstall with two nulls and itself, and returns COROUTINE_SUSPENDED as is or other
 * values wrapped in Result.
 */
package com.garsavan.ads.internal.repository;

import com.garsavan.internal.backend.model.SessionModel;
import com.garsavan.internal.repository.EventRepository;

import java.util.Map;

import unnamed.Continuation;
import unnamed.ContinuationImpl;
import unnamed.CoroutineSingletons;
import unnamed.Result;

public final class TrackInstallContinuation extends ContinuationImpl {
    public int label;
    public EventRepository repository;
    public SessionModel session;
    public Map params;
    public Object result;

    public TrackInstallContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // flag the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        value = RepositoryUtils.trackInstall(null, null, this);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new Result(value);
    }
}
