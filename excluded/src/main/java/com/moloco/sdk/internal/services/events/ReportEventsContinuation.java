/*
 * Holds the suspended state of FullscreenAdContinuation.reportEvents, so that the call can pick up
 * again after a suspension. The fields are the label in state, the value passed back in result,
 * and the locals kept across suspension points: three event sessions, the linear-freeze helper and
 * the elapsed milliseconds. On resume, invokeSuspend stores the value, sets the sign bit of state
 * and calls reportEvents again with 0L and null. It passes itself as the last argument.
 */
package com.moloco.sdk.internal.services.events;

import com.moloco.sdk.EventSession;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.freeze.VastRenderHelper;

import unnamed.PipelineContinuation;

public final class ReportEventsContinuation extends PipelineContinuation {

    public final FullscreenAdContinuation outer;
    public Object result;
    public int state;
    public FullscreenAdContinuation owner;
    public EventSession eventSessionA;
    public EventSession eventSessionB;
    public EventSession eventSessionC;
    public VastRenderHelper linearFreeze;
    public long elapsedMillis;

    public ReportEventsContinuation(FullscreenAdContinuation outer, PipelineContinuation completion) {
        super(completion);

        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object invokeSuspend) {
        // Mark the call as resumed before re-entering the suspending function.
        this.result = invokeSuspend;
        this.state |= Integer.MIN_VALUE;
        // Re-entry goes through the outer instance captured in the constructor, so the resumed
        // call runs on the same FullscreenAdContinuation that first suspended.
        return this.outer.reportEvents(0L, null, this);
    }
}
