/*
 * Holds the resume state of a suspended ingest call on DebugLogIngestClient. When resumed, it
 * stores the result and calls ingest again with itself as the continuation.
 */
package com.garsavan.internal.debug;

import unnamed.r40;

public final class DebugSuspendContinuation extends r40 {
    public int label;
    public Object result;
    public final DebugLogIngestClient owner;

    public DebugSuspendContinuation(DebugLogIngestClient debugLogIngestClient, r40 continuation) {
        super(continuation);
        this.owner = debugLogIngestClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps the low bits. A label of 2, for example, becomes
        // −2147483646.
        this.label |= Integer.MIN_VALUE;
        // Passes null as the first argument, so ingest gets only this object's state on re-entry.
        return this.owner.ingest(null, this);
    }
}
