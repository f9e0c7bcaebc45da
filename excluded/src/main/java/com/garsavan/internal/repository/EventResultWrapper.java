/*
 * Resumes EventRepository.sendEvent: invokeSuspend stores the delivered value, sets the top bit of
 * label, and calls sendEvent with null and itself.
 */
package com.garsavan.internal.repository;

import com.garsavan.internal.backend.model.BaseEvent;

import unnamed.lk2;
import unnamed.m50;
import unnamed.r40;

/**
 * Continuation for {@link EventRepository#sendEvent}; wraps the outcome in a result.
 */
public final class EventResultWrapper extends r40 {
    public Object result;
    public int label;
    public BaseEvent event;
    public final EventRepository owner;

    public EventResultWrapper(EventRepository owner, r40 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        Object outcome = owner.sendEvent(null, this);
        // A COROUTINE_SUSPENDED marker passes through unwrapped, and only a finished outcome is
        // boxed in a new lk2.
        if (outcome == m50.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new lk2(outcome);
    }
}
