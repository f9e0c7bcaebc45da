/*
 * Keeps the suspended state of method m on com.facebook.login.k together with a saved kotlinx
 * Mutex; invokeSuspend records the resumed value, sets the sign bit of label and re-enters m with
 * itself.
 */
package com.garsavan.internal.service;

import kotlinx.coroutines.sync.Mutex;

import unnamed.PipelineContinuation;

public final class MutexLockContinuation extends PipelineContinuation {
    public int label;
    public Mutex mutex;
    public Object result;
    public final com.facebook.login.k this$0;

    public MutexLockContinuation(com.facebook.login.k parent, PipelineContinuation pipelineContinuation) {
        super(pipelineContinuation);
        this.this$0 = parent;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.m(this);
    }
}
