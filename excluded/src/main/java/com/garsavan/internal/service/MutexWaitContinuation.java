/*
 * Keeps the suspended state of GarsavanDeviceInfoProvider.getEnvironmentAttributes with a saved
 * kotlinx Mutex; on resumption it records the resumed value, sets the sign bit of label and calls
 * getEnvironmentAttributes again with itself.
 */
package com.garsavan.internal.service;

import kotlinx.coroutines.sync.Mutex;

import unnamed.PipelineContinuation;

public final class MutexWaitContinuation extends PipelineContinuation {
    public Object result;
    public int label;
    public Mutex mutex;
    public final GarsavanDeviceInfoProvider this$0;

    public MutexWaitContinuation(GarsavanDeviceInfoProvider garsavanDeviceInfoProvider, PipelineContinuation pipelineContinuation) {
        super(pipelineContinuation);
        this.this$0 = garsavanDeviceInfoProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getEnvironmentAttributes(this);
    }
}
