/*
 * Holds the suspended state of FullscreenAdContinuation.trackUser: the label, the resumed value
 * and two pending objects kept across a suspension. On resume it stores the value, sets the sign
 * bit of state and re-enters trackUser on the captured outer instance.
 */
package com.moloco.sdk.internal.services.usertracker;

import unnamed.PipelineContinuation;

public final class UserTrackerContinuation extends PipelineContinuation {

    public final FullscreenAdContinuation outer;
    public Object result;
    public int state;
    public Object pendingTracker;
    public Object pendingValue;

    public UserTrackerContinuation(FullscreenAdContinuation outer, PipelineContinuation completion) {
        super(completion);

        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        // Mark the call as resumed before re-entering the suspending function.
        this.result = invokeSuspend;
        this.state |= Integer.MIN_VALUE;
        return this.outer.trackUser(this);
    }
}
