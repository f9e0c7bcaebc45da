/*
 * Resumes EventRepository.track: after storing the delivered value and setting the top bit of
 * label, it calls track with null and itself.
 */
package com.garsavan.internal.repository;

import unnamed.lk2;
import unnamed.m50;
import unnamed.r40;

/**
 * Continuation for {@link EventRepository#track}; wraps the outcome in a result.
 */
public final class TrackResultWrapper extends r40 {
    public int label;
    public Object result;
    public final EventRepository owner;

    public TrackResultWrapper(EventRepository owner, r40 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        Object outcome = owner.track(null, this);
        // A suspension marker is passed back untouched, and a completed outcome is wrapped in a
        // new lk2.
        if (outcome == m50.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new lk2(outcome);
    }
}
