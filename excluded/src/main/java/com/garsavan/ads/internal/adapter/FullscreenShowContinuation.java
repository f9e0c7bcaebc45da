/*
 * Saved state for a suspended ContinuousLoader.runHighCpmLoop call. Besides the fields kept by the
 * fallback loop's continuation, it also holds a PipelineInterceptor in L$3. invokeSuspend records
 * the resumed value, flags the label and re-enters the static runHighCpmLoop with the loader and
 * this object, returning its result.
 */
package com.garsavan.ads.internal.adapter;

import com.garsavan.ads.GarsavanAdFormatType;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

import unnamed.ContinuousLoader;
import unnamed.FailureHandler;
import unnamed.PipelineContinuation;
import unnamed.PipelineInterceptor;
import unnamed.ScopeProvider;

public final class FullscreenShowContinuation extends PipelineContinuation {
    public GarsavanAdFormatType L$0;
    public AtomicReference L$1;
    public FailureHandler L$2;
    public PipelineInterceptor L$3;
    public Function0 L$4;
    public ScopeProvider L$5;
    public ContinuousLoadingStrategy L$6;
    public FullscreenAdSlot L$7;
    public Object result;
    public int label;
    public final ContinuousLoader this$0;

    public FullscreenShowContinuation(ContinuousLoader fullscreenLoader, PipelineContinuation continuation) {
        super(continuation);
        this.this$0 = fullscreenLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ContinuousLoader.runHighCpmLoop(this.this$0, null, null, null, null, null, this);
    }
}
