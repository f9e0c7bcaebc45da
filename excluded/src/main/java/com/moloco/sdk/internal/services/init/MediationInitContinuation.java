/*
 * Holds the suspended state of InitManager.initializeMediation. That state is the label, the
 * resumed value, a metrics recorder, the manager, the mediation info and the mediation name kept
 * across a suspension. On resume it stores the value, sets the sign bit of state and calls
 * initializeMediation again, passing itself as the continuation.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.recorder.MetricsRecorder;
import com.moloco.sdk.publisher.MediationInfo;

import unnamed.PipelineContinuation;

public final class MediationInitContinuation extends PipelineContinuation {

    public final InitManager self;
    public Object result;
    public int state;
    public MetricsRecorder recorder;
    public InitManager initManager;
    public MediationInfo mediationInfo;
    public String mediationName;

    public MediationInitContinuation(InitManager initManager, PipelineContinuation p1) {
        super(p1);
        this.self = initManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Mark the call as resumed before re-entering the suspending function.
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return self.initializeMediation(null, null, null, this);
    }
}
