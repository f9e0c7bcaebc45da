/*
 * Saved state for a suspended ContinuousLoader.loadWaterfall call. The List and an Iterator, two
 * strings, two ints, the format type, a FailureHandler and a PipelineInterceptor persist between
 * suspensions. invokeSuspend re-enters loadWaterfall with this object and returns its result.
 */
package com.garsavan.ads.internal.adapter;

import com.garsavan.ads.GarsavanAdFormatType;

import java.util.Iterator;
import java.util.List;

import unnamed.ContinuousLoader;
import unnamed.FailureHandler;
import unnamed.PipelineContinuation;
import unnamed.PipelineInterceptor;

public final class WaterfallContinuation extends PipelineContinuation {
    public List L$0;
    public GarsavanAdFormatType L$1;
    public String L$2;
    public String L$3;
    public FailureHandler L$4;
    public PipelineInterceptor L$5;
    public Iterator L$6;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final ContinuousLoader this$0;

    public WaterfallContinuation(ContinuousLoader loader, PipelineContinuation continuation) {
        super(continuation);
        this.this$0 = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadWaterfall(null, 0, null, null, null, null, null, this);
    }
}
