/*
 * Load outcome carrying a GarsavanAdError; equality, hash code and toString all go through that
 * error.
 */
package com.garsavan.ads.internal.adapter;

import com.garsavan.ads.GarsavanAdError;

/**
 * Result that carries a GarsavanAdError.
 */
public final class NoFill extends AdResult {


    public final GarsavanAdError error;

    /**
     * The error must be non-null, since equals and hashCode call methods on it.
     */
    public NoFill(GarsavanAdError garsavanAdError) {
        this.error = garsavanAdError;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only another NoFill can be equal, and only when the two errors are equal.
        if (other instanceof NoFill) {
            NoFill noFill = (NoFill) other;
            if (this.error.equals(noFill.error)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "NoFill(garsavanAdError=" + this.error + ")";
    }
}
