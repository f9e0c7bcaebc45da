/*
 * Holds resume state for ConfigRepository.restoreFromCache: invokeSuspend stores the delivered
 * value in result, sets the top bit of label, then calls restoreFromCache again with this object.
 */
package com.garsavan.internal.repository;

import unnamed.r40;

/**
 * Continuation for {@link ConfigRepository#restoreFromCache}.
 */
public final class CacheRestoreContinuation extends r40 {
    public int label;
    public Object result;
    public final ConfigRepository owner;

    public CacheRestoreContinuation(ConfigRepository owner, r40 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return owner.restoreFromCache(this);
    }
}
