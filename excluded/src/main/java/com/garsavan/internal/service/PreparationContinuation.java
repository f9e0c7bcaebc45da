/*
 * Keeps the suspended state of GarsavanDeviceInfoProvider.onAppForeground, holding only the
 * resumed value and a state label, and re-enters onAppForeground with itself after setting the
 * sign bit of label.
 */
package com.garsavan.internal.service;

import unnamed.PipelineContinuation;

public final class PreparationContinuation extends PipelineContinuation {
    public int label;
    public Object result;
    public final GarsavanDeviceInfoProvider this$0;

    public PreparationContinuation(GarsavanDeviceInfoProvider garsavanDeviceInfoProvider, PipelineContinuation pipelineContinuation) {
        super(pipelineContinuation);
        this.this$0 = garsavanDeviceInfoProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.onAppForeground(this);
    }
}
