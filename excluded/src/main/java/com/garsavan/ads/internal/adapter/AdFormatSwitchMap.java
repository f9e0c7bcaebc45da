/*
 * Builds two ordinal-to-case tables at class load. The GarsavanAdFormatType table holds the same
 * values as AdFormatSwitch, INTER 1 through MREC 4. The GarsavanMediationType table holds MAX 1
 * and LevelPlay 2. Constants not listed, or missing at run time, keep 0.
 */
package com.garsavan.ads.internal.adapter;

import com.garsavan.ads.GarsavanAdFormatType;
import com.garsavan.ads.GarsavanMediationInfo;

// Ordinal lookup tables used by switch statements over the enums.
public abstract class AdFormatSwitchMap {
    public static final int[] $SwitchMap$com$garsavan$ads$GarsavanAdFormatType;
    public static final int[] $SwitchMap$com$garsavan$ads$GarsavanMediationInfo$GarsavanMediationType;

    static {
        int[] formatMap = new int[GarsavanAdFormatType.values().length];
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
        // Sized from the mediation enum's own values(), so the table covers every ordinal and a
        // newly added constant reads 0.
        int[] mediationMap = new int[GarsavanMediationInfo.GarsavanMediationType.values().length];
        try {
            mediationMap[GarsavanMediationInfo.GarsavanMediationType.MAX.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mediationMap[GarsavanMediationInfo.GarsavanMediationType.LevelPlay.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$garsavan$ads$GarsavanMediationInfo$GarsavanMediationType = mediationMap;
    }
}
