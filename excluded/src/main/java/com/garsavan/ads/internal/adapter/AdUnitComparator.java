package com.garsavan.ads.internal.adapter;

import com.garsavan.ads.internal.model.AdUnit;

import java.util.Comparator;

import unnamed.ComparatorUtil;

/**
 * Raw comparator that switches on kind. Kinds 0 and 1 take AdUnit and the other kinds take other
 * types; an argument of the wrong type throws ClassCastException.
 */
public final class AdUnitComparator implements Comparator {

    // selects which comparison compare() performs
    public final int kind;

    public AdUnitComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        double d;
        double f;
        switch (this.kind) {
            // The effective floor is the override bid floor when one is set, else the bid floor.
            // An override of 0.5 with a floor of 2.0 compares as 0.5.
            case 0:
                AdUnit other = (AdUnit) obj;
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
                return ComparatorUtil.compare(d, f);
            // The arguments are swapped relative to kind 0, so this kind gives the reverse of kind
            // 0's order.
            case 1:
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
                return ComparatorUtil.compare(d, f);
            case 2:
                return ComparatorUtil.compare(((com.moloco.sdk.internal.error.crash.anr.g) obj).b,
                        ((com.moloco.sdk.internal.error.crash.anr.g) obj2).b);
            case 3:
                return ComparatorUtil.compare(((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.c) obj).a,
                        ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.c) obj2).a);
            case 4:
                return ComparatorUtil.compare(((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.a) obj).b,
                        ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.a) obj2).b);
            // Every kind other than 0 to 4, including negative kinds, ends up here.
            default:
                return ComparatorUtil.compare(((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.l) obj).b,
                        ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.l) obj2).b);
        }
    }
}
