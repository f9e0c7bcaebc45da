/*
 * Saved state for a suspended ContinuousLoader.runFallbackLoop call. It keeps the format type, an
 * AtomicReference, a FailureHandler, a Function0, a ScopeProvider, the ContinuousLoadingStrategy
 * and the FullscreenAdSlot across the suspension.
 */
package com.garsavan.ads.internal.adapter;

import com.garsavan.ads.GarsavanAdFormatType;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

import unnamed.ContinuousLoader;
import unnamed.FailureHandler;
import unnamed.PipelineContinuation;
import unnamed.ScopeProvider;

public final class FullscreenLoadContinuation extends PipelineContinuation {
    public GarsavanAdFormatType L$0;
    public AtomicReference L$1;
    public FailureHandler L$2;
    public Function0 L$3;
    public ScopeProvider L$4;
    public ContinuousLoadingStrategy L$5;
    public FullscreenAdSlot L$6;
    public Object result;
    public int label;
    public final ContinuousLoader this$0;

    public FullscreenLoadContinuation(ContinuousLoader fullscreenLoader, PipelineContinuation continuation) {
        super(continuation);
        this.this$0 = fullscreenLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit, for example turning label 2 into 0x80000002, lets the re-entered
        // loop tell a resumption from a fresh call, while the low bits keep its step.
        this.label |= Integer.MIN_VALUE;
        return ContinuousLoader.runFallbackLoop(this.this$0, null, null, null, null, this);
    }
}
