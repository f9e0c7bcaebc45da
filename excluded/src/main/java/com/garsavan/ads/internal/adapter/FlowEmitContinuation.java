/*
 * Saved state for a suspended AdFlowCollector.emit call. invokeSuspend records the resumed value,
 * sets the label's sign bit and calls emit again with this continuation, returning its result
 * unchanged.
 */
package com.garsavan.ads.internal.adapter;

import unnamed.Continuation2;
import unnamed.PipelineContinuation;

public final class FlowEmitContinuation extends PipelineContinuation {
    public final AdFlowCollector this$0;
    public Object result;
    public int label;

    public FlowEmitContinuation(AdFlowCollector adFlowCollector, Continuation2 continuation) {
        super(continuation);
        this.this$0 = adFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
