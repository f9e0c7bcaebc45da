/*
 * Resume state for ConfigRepository.refresh, whose initResponse, strategyResponse, requestId and
 * two int slots are public for refresh to fill. invokeSuspend stores the delivered value in
 * result, sets the top bit of label, keeping its low bits, and calls refresh again with this
 * object.
 */
package com.garsavan.internal.repository;

import com.garsavan.internal.backend.model.ConfigInitResponse;
import com.garsavan.internal.backend.model.FetchStrategyResponse;

import unnamed.r40;

/**
 * Continuation for {@link ConfigRepository#refresh}; holds the responses kept across suspension.
 */
public final class ConfigResponseContinuation extends r40 {
    public int secondSavedInt;
    public ConfigInitResponse initResponse;
    public String requestId;
    public FetchStrategyResponse strategyResponse;
    public Object result;
    public int label;
    public int firstSavedInt;
    public final ConfigRepository owner;

    public ConfigResponseContinuation(ConfigRepository owner, r40 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return owner.refresh(this);
    }
}
