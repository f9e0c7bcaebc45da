/*
 * Re-enters the owner's initialize2 when the coroutine resumes: it stores the resumed value in
 * result, sets the sign bit of stateFlags, and calls initialize2 with null arguments and itself.
 * If that call suspends, it passes the suspension marker up; otherwise it wraps the value in a
 * Result.
 */
package com.garsavan.ads.internal.adapter.applovin;

import unnamed.Result;
import unnamed.CoroutineSingletons;
import unnamed.PipelineContinuation;

public final class ApplovinSuspendContinuation extends PipelineContinuation {
    public Object result;
    public int stateFlags;
    public final ApplovinInitializer owner;

    public ApplovinSuspendContinuation(ApplovinInitializer owner, PipelineContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set before re-entry so that initialize2 sees this frame as already
        // started, not as a new call.
        this.stateFlags |= Integer.MIN_VALUE;
        Object result = this.owner.initialize2(null, null, this);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (result == coroutineSingletons) {
            return coroutineSingletons;
        }
        return new Result(result);
    }
}
