/*
 * Keeps the suspended state of method l on com.facebook.login.k, including a saved long timeout;
 * on resumption it stores the result, sets the sign bit of label and calls l again with itself.
 */
package com.garsavan.internal.service;

import unnamed.PipelineContinuation;

public final class LongValueContinuation extends PipelineContinuation {
    public int label;
    public final com.facebook.login.k this$0;
    public Object result;
    public long timeout;

    public LongValueContinuation(com.facebook.login.k parent, PipelineContinuation pipelineContinuation) {
        super(pipelineContinuation);
        this.this$0 = parent;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.l(this);
    }
}
