/*
 * Holds resume state for ConfigStore.load: invokeSuspend saves the delivered value in result, sets
 * the top bit of label, and calls load again with itself.
 */
package com.garsavan.internal.repository;

import unnamed.r40;

/**
 * Continuation for {@link ConfigStore#load}.
 */
public final class ConfigStoreLoadContinuation extends r40 {
    public int label;
    public Object result;
    public final ConfigStore owner;

    public ConfigStoreLoadContinuation(ConfigStore owner, r40 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return owner.load(this);
    }
}
