/*
 * Holds the suspended state of InitCoordinator.initialize. That state is the label, the resumed
 * value and the locals kept across suspension points: the coordinator, the init config, app info,
 * a metrics tracker and recorder, and two session objects. On resume, invokeSuspend stores the
 * value, sets the sign bit of state and calls initialize again on the coordinator given at
 * construction. It passes itself as the continuation.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.MetricsTracker;
import com.moloco.sdk.acm.recorder.MetricsRecorder;
import com.moloco.sdk.internal.services.AppInfo;
import com.moloco.sdk.internal.services.InitConfig;

import unnamed.PipelineContinuation;

public final class InitFlowContinuation extends PipelineContinuation {

    public final InitCoordinator self;
    public Object result;
    /**
     * The sign bit is set on resume, so the low bits hold the suspension label while the high bit
     * records that this object is being resumed rather than freshly created.
     */
    public int state;
    public InitCoordinator initCoordinator;
    public InitConfig initConfig;
    public AppInfo appInfo;
    public MetricsTracker metricsTracker;
    public MetricsRecorder recorder;
    public Object sessionA;
    public Object sessionB;

    public InitFlowContinuation(InitCoordinator initCoordinator, PipelineContinuation p1) {
        super(p1);
        this.self = initCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Mark the call as resumed before re-entering the suspending function.
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return self.initialize(null, null, null, this);
    }
}
