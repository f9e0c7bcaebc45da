/*
 * Holds the suspended state of FullscreenAdContinuation.sendEvent: its label, the resumed value
 * and the event name kept across a suspension. On resume it stores the value, sets the sign bit of
 * state and calls sendEvent again, passing itself as the continuation.
 */
package com.moloco.sdk.internal.services.events;

import unnamed.PipelineContinuation;

public final class SendEventContinuation extends PipelineContinuation {

    public final FullscreenAdContinuation outer;
    public Object result;
    public int state;
    public String eventName;

    public SendEventContinuation(FullscreenAdContinuation outer, PipelineContinuation completion) {
        super(completion);

        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        // Mark the call as resumed before re-entering the suspending function.
        this.result = invokeSuspend;
        this.state |= Integer.MIN_VALUE;
        return this.outer.sendEvent(0L, null, null, this);
    }
}
