/*
 * Builds, once at class load, an int table indexed by GarsavanAdFormatType ordinal: INTER maps to
 * 1, REWARD to 2, BANNER to 3, MREC to 4, and any other constant to 0.
 */
package com.garsavan.ads.internal.adapter;

import com.garsavan.ads.GarsavanAdFormatType;

// Ordinal lookup table used by switch statements over GarsavanAdFormatType.
public abstract class AdFormatSwitch {
    public static final int[] $SwitchMap$com$garsavan$ads$GarsavanAdFormatType;

    static {
        int[] formatMap = new int[GarsavanAdFormatType.values().length];
        // Each assignment is guarded on its own, so a constant absent at run time leaves its slot
        // at 0 instead of failing class initialization.
        try {
            formatMap[GarsavanAdFormatType.INTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[GarsavanAdFormatType.REWARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[GarsavanAdFormatType.BANNER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            formatMap[GarsavanAdFormatType.MREC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$garsavan$ads$GarsavanAdFormatType = formatMap;
    }
}
