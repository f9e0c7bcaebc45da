/*
 * Value holder with four final fields for one ad type's settings: its ad unit list, a cooldown in
 * seconds, a low-CPM show percentage and a swap flag, with equals, hashCode and toString built
 * over all four.
 */
package com.garsavan.ads.internal.model;

import java.util.List;

/**
 * Fields are final, but adUnits is a list held by reference. Changing it after the
 * config is used as a hash key changes hashCode.
 */
public final class AdTypeConfig {
    public final List<AdUnit> adUnits;
    public final int cooldownSeconds;
    public final float lowCpmShowPercentage;
    public final boolean swapRvInter;

    public AdTypeConfig(List<AdUnit> adUnits, int cooldownSeconds, float lowCpmShowPercentage, boolean swapRvInter) {
        this.adUnits = adUnits;
        this.cooldownSeconds = cooldownSeconds;
        this.lowCpmShowPercentage = lowCpmShowPercentage;
        this.swapRvInter = swapRvInter;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AdTypeConfig)) return false;
        AdTypeConfig adTypeConfig = (AdTypeConfig) obj;
        // Float.compare makes NaN equal to NaN and 0.0f unequal to -0.0f, matching Float.hashCode
        // below; a null adUnits in this object throws NullPointerException here and in hashCode.
        return this.adUnits.equals(adTypeConfig.adUnits) 
                && this.cooldownSeconds == adTypeConfig.cooldownSeconds 
                && Float.compare(this.lowCpmShowPercentage, adTypeConfig.lowCpmShowPercentage) == 0 
                && this.swapRvInter == adTypeConfig.swapRvInter;
    }

    @Override
    public final int hashCode() {
        // Example: an empty list (hash 1), cooldown 0, percentage 0.0f and false give
        // ((1*31+0)*31+0)*31+1237 = 31028.
        int hash = adUnits.hashCode() * 31;
        hash = (hash + Integer.hashCode(cooldownSeconds)) * 31;
        hash = (hash + Float.hashCode(lowCpmShowPercentage)) * 31;
        return Boolean.hashCode(swapRvInter) + hash;
    }

    @Override
    public final String toString() {
        return "AdTypeConfig(adUnits=" + adUnits + ", cooldownSeconds=" + cooldownSeconds + 
               ", lowCpmShowPercentage=" + lowCpmShowPercentage + ", swapRvInter=" + swapRvInter + ")";
    }
}
