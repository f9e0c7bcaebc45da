/*
 * Holds resume state for ConfigRepository.initialize, with public repository, savedInt and
 * savedObject slots; invokeSuspend records the delivered result, sets the top bit of label and
 * re-enters initialize with this object.
 */
package com.garsavan.internal.repository;

import unnamed.r40;

/**
 * Continuation for {@link ConfigRepository#initialize}.
 */
public final class ConfigInitializeContinuation extends r40 {
    public ConfigRepository repository;
    public int savedInt;
    public Object result;
    public int label;
    public Object savedObject;
    public final ConfigRepository owner;

    public ConfigInitializeContinuation(ConfigRepository owner, r40 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return owner.initialize(this);
    }
}
