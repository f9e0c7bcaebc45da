/*
 * Compares two AdUnit values by effective bid floor: the override floor when it is non-null, and
 * the plain bid floor otherwise.
 */
package com.garsavan.ads.internal.adapter;

import com.garsavan.ads.internal.model.AdUnit;

import java.util.Comparator;

/**
 * Comparator of AdUnit by effective bid floor that switches on kind: 0 ascending, 1 descending. An
 * argument of another type throws ClassCastException.
 */
public final class AdUnitComparator implements Comparator<Object> {

    // selects which comparison compare() performs
    public final int kind;

    public AdUnitComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        double d;
        double f;
        // Only kind 0 sorts ascending. Every other value, not just 1, takes the default branch,
        // which compares the arguments swapped and so gives descending order.
        switch (this.kind) {
            case 0:
                AdUnit other = (AdUnit) obj;
                // Only a null override falls back to getBidFloor, so an override of 0.0 still wins
                // over the base floor.
                Double overrideBidFloor = other.getOverrideBidFloor();
                if (overrideBidFloor != null) {
                    d = overrideBidFloor.doubleValue();
                } else {
                    d = other.getBidFloor();
                }
                AdUnit other2 = (AdUnit) obj2;
                Double overrideBidFloor2 = other2.getOverrideBidFloor();
                if (overrideBidFloor2 != null) {
                    f = overrideBidFloor2.doubleValue();
                } else {
                    f = other2.getBidFloor();
                }
                // Example: the first unit has floor 1.0 and no override, the second has floor 2.0
                // and override 0.5. Double.compare(1.0, 0.5) returns 1, so the second unit sorts
                // first. Double.compare also places NaN after every number.
                return Double.compare(d, f);
            default:
                AdUnit other3 = (AdUnit) obj2;
                Double overrideBidFloor3 = other3.getOverrideBidFloor();
                if (overrideBidFloor3 != null) {
                    d = overrideBidFloor3.doubleValue();
                } else {
                    d = other3.getBidFloor();
                }
                AdUnit other4 = (AdUnit) obj;
                Double overrideBidFloor4 = other4.getOverrideBidFloor();
                if (overrideBidFloor4 != null) {
                    f = overrideBidFloor4.doubleValue();
                } else {
                    f = other4.getBidFloor();
                }
                return Double.compare(d, f);
        }
    }
}
