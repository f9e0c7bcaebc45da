/*
 * Saved state for a suspended AdInstanceManager.loadAndNotify call: two format types, a
 * FullscreenAd, a FailureHandler and a boolean survive the suspension in the L$ and Z$ fields.
 * invokeSuspend stores the resumed value and re-enters loadAndNotify with this object, returning
 * its result directly.
 */
package com.garsavan.ads.internal.adapter;

import com.garsavan.ads.GarsavanAdFormatType;

import unnamed.FailureHandler;
import unnamed.PipelineContinuation;

public final class FullscreenAdContinuation extends PipelineContinuation {
    public final AdInstanceManager this$0;
    public GarsavanAdFormatType L$0;
    public GarsavanAdFormatType L$1;
    public FullscreenAd L$2;
    public FailureHandler L$3;
    public boolean Z$0;
    public Object result;
    public int label;

    public FullscreenAdContinuation(AdInstanceManager adInstanceManager, PipelineContinuation continuation) {
        super(continuation);
        this.this$0 = adInstanceManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadAndNotify(null, null, null, false, null, null, null, this);
    }
}
