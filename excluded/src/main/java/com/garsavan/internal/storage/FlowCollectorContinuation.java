/*
 * Keeps the suspended state of DispatchingCollector.emit, holding the resumed value and a state
 * label, and calls emit again with itself when resumed.
 */
package com.garsavan.internal.storage;

import unnamed.Continuation2;
import unnamed.PipelineContinuation;

public final class FlowCollectorContinuation extends PipelineContinuation {
    public int label;
    public Object result;
    public final DispatchingCollector this$0;

    public FlowCollectorContinuation(DispatchingCollector dispatchingCollector, Continuation2 continuation2) {
        super(continuation2);
        this.this$0 = dispatchingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The value argument is null; the resumed value is carried in result instead.
        return this.this$0.emit(null, this);
    }
}
