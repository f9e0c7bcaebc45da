/*
 * Resumes EventRepository.sendEvents after storing the delivered value and setting the top bit of
 * label, passing false, null and zero for every other argument and itself last.
 */
package com.garsavan.internal.repository;

import unnamed.lk2;
import unnamed.m50;
import unnamed.r40;

/**
 * Continuation for {@link EventRepository#sendEvents}; wraps the outcome in a result.
 */
public final class SendEventsResultWrapper extends r40 {
    public int label;
    public Object result;
    public final EventRepository owner;

    public SendEventsResultWrapper(EventRepository owner, r40 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        Object outcome = owner.sendEvents(false, null, false, null, null, 0L, 0L, this);
        // Only a non-suspended outcome is wrapped in lk2.
        if (outcome == m50.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new lk2(outcome);
    }
}
