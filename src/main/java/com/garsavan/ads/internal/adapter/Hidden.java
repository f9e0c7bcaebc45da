/*
 * Show event for an ad being hidden, carrying its GarsavanAdInternalDto; its equality and hash
 * code come entirely from that ad.
 */
package com.garsavan.ads.internal.adapter;

import com.garsavan.ads.GarsavanAdInternalDto;

public final class Hidden extends AdEvent {


    public final GarsavanAdInternalDto garsavanAd;

    /**
     * garsavanAd must not be null, since equals and hashCode dereference it.
     */
    public Hidden(GarsavanAdInternalDto garsavanAdInternalDto) {
        this.garsavanAd = garsavanAdInternalDto;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A Clicked or Reward for the same ad is never equal to a Hidden, because the type check
        // comes first.
        if (other instanceof Hidden) {
            Hidden hidden = (Hidden) other;
            if (this.garsavanAd.equals(hidden.garsavanAd)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.garsavanAd.hashCode();
    }

    @Override
    public final String toString() {
        return "Hidden(garsavanAd=" + this.garsavanAd + ")";
    }
}
