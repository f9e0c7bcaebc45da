/*
 * An immutable pair of a token count and a nanoTime reading, with value-based equals, hashCode and
 * toString.
 */
package com.garsavan.internal.debug;

import org.jetbrains.annotations.NotNull;

public final class TokenBucketState {
    public final double tokens;
    public final long lastRefillNanos;

    public TokenBucketState(double d, long j) {
        this.tokens = d;
        this.lastRefillNanos = j;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TokenBucketState)) {
            return false;
        }
        TokenBucketState state = (TokenBucketState) obj;
        // Double.compare makes NaN equal to NaN and 0.0 unequal to −0.0, which differs from ==.
        return Double.compare(this.tokens, state.tokens) == 0 && this.lastRefillNanos == state.lastRefillNanos;
    }

    public final int hashCode() {
        // Computes 31·hash(tokens) + hash(lastRefillNanos). Double.hashCode separates the same
        // values that Double.compare does, so the result stays consistent with equals.
        return Long.hashCode(this.lastRefillNanos) + (Double.hashCode(this.tokens) * 31);
    }

    @NotNull
    public final String toString() {
        // Produces, for example, State(tokens=10.0, lastRefillNanos=500) for 10.0 tokens at 500
        // ns.
        StringBuilder sb = new StringBuilder("State(tokens=");
        sb.append(this.tokens);
        sb.append(", lastRefillNanos=");
        return sb.append(this.lastRefillNanos).append(")").toString();
    }
}
