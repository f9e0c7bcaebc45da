/*
 * Sets up a rate limiter's state: capacity 10, refill rate 1.0, and the nano-time clock. The
 * bucket starts full.
 */
package com.garsavan.internal.debug;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

public final class TokenBucket {
    public final int capacity;
    public final double refillRate;
    public final Function0 clock;
    public final AtomicReference state;

    public TokenBucket() {
        NanoTimeClock nanoTimeClock = NanoTimeClock.INSTANCE;
        this.capacity = 10;
        this.refillRate = 1.0d;
        this.clock = nanoTimeClock;
        // The first state holds 10.0 tokens, matching capacity, with the clock's current reading.
        // The AtomicReference allows the whole state to be swapped in one step.
        this.state = new AtomicReference(new TokenBucketState(10.0d, ((Number) nanoTimeClock.invoke()).longValue()));
    }
}
