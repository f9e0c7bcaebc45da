/*
 * Resumes EventRepository.flush: it records the delivered value, sets the top bit of label and
 * calls flush with itself.
 */
package com.garsavan.internal.repository;

import unnamed.lk2;
import unnamed.m50;
import unnamed.r40;

/**
 * Continuation for {@link EventRepository#flush}; wraps the outcome in a result.
 */
public final class FlushResultWrapper extends r40 {
    public int label;
    public Object result;
    public final EventRepository owner;

    public FlushResultWrapper(EventRepository owner, r40 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        Object outcome = owner.flush(this);
        // The suspension marker is returned as is, and any other outcome is wrapped in lk2 before
        // returning.
        if (outcome == m50.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new lk2(outcome);
    }
}
