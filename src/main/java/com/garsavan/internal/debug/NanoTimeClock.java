/*
 * Exposes System.nanoTime() as a shared Function0 that returns a boxed Long. TokenBucket uses it
 * as its clock, where only the difference between two readings is meaningful.
 */
package com.garsavan.internal.debug;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class NanoTimeClock extends FunctionReferenceImpl implements Function0 {

    @NotNull
    public static final NanoTimeClock INSTANCE = new NanoTimeClock(0, System.class, "nanoTime", "nanoTime()J", 0);

    public NanoTimeClock(int i, Class cls, String str, String str2, int i3) {
        super(i, cls, str, str2, i3);
    }

    @Override // kotlin.jvm.functions.Function0
    @NotNull
    public final Long invoke() {
        return Long.valueOf(System.nanoTime());
    }
}
