/*
 * Resumes ConfigRepository.fetchStrategy: it stores the delivered value, sets the top bit of label
 * and calls fetchStrategy with three nulls and itself, and savedValue is a public String slot.
 */
package com.garsavan.internal.repository;

import unnamed.r40;

/**
 * Continuation for {@link ConfigRepository#fetchStrategy}.
 */
public final class StrategyFetchContinuation extends r40 {
    public Object result;
    public int label;
    public String savedValue;
    public final ConfigRepository owner;

    public StrategyFetchContinuation(ConfigRepository owner, r40 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return owner.fetchStrategy(null, null, null, this);
    }
}
