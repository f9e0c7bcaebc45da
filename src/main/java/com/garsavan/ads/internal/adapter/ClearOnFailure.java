/*
 * Callback taking a Throwable that sets the held AtomicReference to null on every call, whatever
 * the Throwable, and then returns Unit.
 */
package com.garsavan.ads.internal.adapter;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClearOnFailure implements Function1<Throwable, Unit> {


    public final AtomicReference<?> ref;

    public ClearOnFailure(AtomicReference<?> atomicReference) {
        this.ref = atomicReference;
    }

    @Override
    public final Unit invoke(Throwable th) {
        this.ref.set(null);
        return Unit.INSTANCE;
    }
}
