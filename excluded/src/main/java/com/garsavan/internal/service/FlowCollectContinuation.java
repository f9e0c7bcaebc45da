/*
 * Keeps the suspended state of GarsavanDeviceInfoProvider.clearCache between resumptions, namely
 * the resumed value, a state label and a saved NetworkCheckExecutor, and re-enters clearCache with
 * itself when resumed.
 */
package com.garsavan.internal.service;

import unnamed.NetworkCheckExecutor;
import unnamed.PipelineContinuation;

public final class FlowCollectContinuation extends PipelineContinuation {
    public Object result;
    public int label;
    public NetworkCheckExecutor networkCheckExecutor;
    public final GarsavanDeviceInfoProvider this$0;

    public FlowCollectContinuation(GarsavanDeviceInfoProvider garsavanDeviceInfoProvider, PipelineContinuation pipelineContinuation) {
        super(pipelineContinuation);
        this.this$0 = garsavanDeviceInfoProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so the state number held in the lower bits of label survives.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.clearCache(this);
    }
}
