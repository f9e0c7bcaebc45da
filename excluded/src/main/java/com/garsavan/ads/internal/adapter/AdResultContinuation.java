/*
 * Saved state for a suspended FullscreenAdapter.loadHoldout call: the ad in L$0, the resumed value
 * and the label. On resumption, invokeSuspend re-enters loadHoldout with this object. It passes
 * the suspension marker through and wraps a finished value in ResultBox.
 */
package com.garsavan.ads.internal.adapter;

import unnamed.CoroutineSingletons;
import unnamed.PipelineContinuation;
import unnamed.ResultBox;

public final class AdResultContinuation extends PipelineContinuation {
    public final FullscreenAdapter this$0;
    public FullscreenAd L$0;
    public Object result;
    public int label;

    public AdResultContinuation(FullscreenAdapter fullscreenAdapter, PipelineContinuation continuation) {
        super(continuation);
        this.this$0 = fullscreenAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object loadHoldout = this.this$0.loadHoldout(null, null, null, null, this);
        if (loadHoldout == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return loadHoldout;
        }
        return new ResultBox(loadHoldout);
    }
}
