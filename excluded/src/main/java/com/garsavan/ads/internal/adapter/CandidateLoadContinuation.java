/*
 * Saved state for a suspended ContinuousLoader.loadContinuousAd call, including one int in I$0.
 * invokeSuspend stores the resumed value, flags the label as resumed and re-enters
 * loadContinuousAd. It returns whatever that call returns, suspension marker included.
 */
package com.garsavan.ads.internal.adapter;

import unnamed.ContinuousLoader;
import unnamed.PipelineContinuation;

public final class CandidateLoadContinuation extends PipelineContinuation {
    public Object result;
    public int label;
    public int I$0;
    public final ContinuousLoader this$0;

    public CandidateLoadContinuation(ContinuousLoader continuousLoader, PipelineContinuation continuation) {
        super(continuation);
        this.this$0 = continuousLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadContinuousAd(null, null, null, null, null, this);
    }
}
