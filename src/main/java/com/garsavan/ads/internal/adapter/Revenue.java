/*
 * Show event reporting revenue for an ad. It carries only the GarsavanAdInternalDto, with no
 * amount, and its equals, hashCode and toString follow that ad.
 */
package com.garsavan.ads.internal.adapter;

import com.garsavan.ads.GarsavanAdInternalDto;

public final class Revenue extends AdEvent {


    public final GarsavanAdInternalDto garsavanAd;

    /**
     * garsavanAd must not be null, since equals and hashCode dereference it.
     */
    public Revenue(GarsavanAdInternalDto garsavanAdInternalDto) {
        this.garsavanAd = garsavanAdInternalDto;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Revenue) {
            Revenue revenue = (Revenue) other;
            if (this.garsavanAd.equals(revenue.garsavanAd)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equal to the ad's own hash, which matches equals, since equals compares only the ad.
        return this.garsavanAd.hashCode();
    }

    @Override
    public final String toString() {
        return "Revenue(garsavanAd=" + this.garsavanAd + ")";
    }
}
