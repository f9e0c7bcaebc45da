/*
 * Keeps the suspended state of method n on com.facebook.login.k, saving a startTime and a timeout,
 * and re-enters n with itself on resumption.
 */
package com.garsavan.internal.service;

import unnamed.PipelineContinuation;

public final class TimedWaitContinuation extends PipelineContinuation {
    public int label;
    public final com.facebook.login.k this$0;
    public Object result;
    public long startTime;
    public long timeout;

    public TimedWaitContinuation(com.facebook.login.k parent, PipelineContinuation pipelineContinuation) {
        super(pipelineContinuation);
        this.this$0 = parent;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both long arguments are passed as 0; the startTime and timeout fields are the copies of
        // those values kept here.
        return this.this$0.n(0L, 0L, this);
    }
}
