/*
 * Holds the suspended state of InitManager.loadConfig. That state is the label, the resumed value
 * and the locals it keeps across suspension points: cached and fallback configs, retry and attempt
 * counters, a force-refresh flag, an index, two load results and the remote config. On resume,
 * invokeSuspend stores the value, sets the sign bit of state and calls loadConfig again on the
 * same InitManager, passing itself.
 */
package com.moloco.sdk.internal.services.init;

import unnamed.LoadResult;
import unnamed.PipelineContinuation;

public final class ConfigLoadContinuation extends PipelineContinuation {

    public final InitManager self;
    public Object result;
    public int state;
    public Object cachedConfig;
    public Object fallbackConfig;
    public int retryCount;
    public boolean forceRefresh;
    public int attempt;
    public Object pending;
    public int index;
    public LoadResult loadedFirst;
    public LoadResult loadedSecond;
    public Object remoteConfig;

    public ConfigLoadContinuation(InitManager initManager, PipelineContinuation p1) {
        super(p1);
        this.self = initManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Mark the call as resumed before re-entering the suspending function.
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return self.loadConfig(null, null, null, false, this);
    }
}
