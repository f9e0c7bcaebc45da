/*
 * Holds resume state for ConfigStore.save: on resume it records result, sets the top bit of label
 * and calls save with a null first argument and itself.
 */
package com.garsavan.internal.repository;

import unnamed.r40;

/**
 * Continuation for {@link ConfigStore#save}.
 */
public final class ConfigStoreSaveContinuation extends r40 {
    public int label;
    public Object result;
    public final ConfigStore owner;

    public ConfigStoreSaveContinuation(ConfigStore owner, r40 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return owner.save(null, this);
    }
}
