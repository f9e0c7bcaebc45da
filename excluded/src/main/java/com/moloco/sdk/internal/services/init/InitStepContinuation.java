/*
 * Holds the suspended state of InitManager.runInitStep: the label, the resumed value and the
 * metrics tracker and recorder that must outlive a suspension. On resume it stores the value, sets
 * the sign bit of state and calls runInitStep again on the same InitManager, passing itself.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.MetricsTracker;
import com.moloco.sdk.acm.recorder.MetricsRecorder;

import unnamed.PipelineContinuation;

public final class InitStepContinuation extends PipelineContinuation {

    public final InitManager self;
    public Object result;
    public int state;
    public MetricsTracker metricsTracker;
    public MetricsRecorder recorder;

    public InitStepContinuation(InitManager initManager, PipelineContinuation p1) {
        super(p1);
        this.self = initManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Mark the call as resumed before re-entering the suspending function.
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return self.runInitStep(null, null, this);
    }
}
