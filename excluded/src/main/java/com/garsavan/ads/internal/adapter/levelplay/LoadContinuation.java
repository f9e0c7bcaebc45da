/*
 * Holds the suspended state of LevelPlayInitializer.load. On resume it stores the incoming result,
 * sets the sign bit of state and calls load again with this continuation. It returns the suspended
 * marker unchanged and wraps any finished outcome in a ResultBox.
 */
package com.garsavan.ads.internal.adapter.levelplay;

import unnamed.CoroutineSingletons;
import unnamed.PipelineContinuation;
import unnamed.ResultBox;

/**
 * Continuation for {@link LevelPlayInitializer#load}.
 */
public final class LoadContinuation extends PipelineContinuation {
    public Object result;
    public final LevelPlayInitializer owner;
    public int state;

    public LoadContinuation(LevelPlayInitializer levelPlayInitializer, PipelineContinuation completion) {
        super(completion);
        this.owner = levelPlayInitializer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        Object outcome = this.owner.load(null, null, this);

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (outcome == coroutineSingletons) {
            return coroutineSingletons;
        }
        return new ResultBox(outcome);
    }
}
