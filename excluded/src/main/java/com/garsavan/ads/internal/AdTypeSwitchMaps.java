/*
 * Builds two lookup arrays indexed by enum ordinal. One maps mediation types (MAX to 1, LevelPlay
 * to 2), the other ad format types (INTER to 1, REWARD to 2). Any other constant keeps 0 and so
 * takes the default branch of a switch that reads these arrays.
 */
package com.garsavan.ads.internal;

import com.garsavan.ads.GarsavanAdFormatType;
import com.garsavan.ads.GarsavanMediationInfo;

/**
 * Ordinal lookup tables for switches over mediation types and ad format types.
 */
public abstract class AdTypeSwitchMaps {
    public static final int[] $SwitchMap$com$garsavan$ads$GarsavanMediationInfo$GarsavanMediationType;
    public static final int[] $SwitchMap$com$garsavan$ads$GarsavanAdFormatType;

    static {
        int[] mediationTypes = new int[GarsavanMediationInfo.GarsavanMediationType.values().length];
        try {
            // If the constant is missing from the enum at run time, the NoSuchFieldError is caught
            // and its slot stays 0, so class initialization still completes.
            mediationTypes[GarsavanMediationInfo.GarsavanMediationType.MAX.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mediationTypes[GarsavanMediationInfo.GarsavanMediationType.LevelPlay.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$garsavan$ads$GarsavanMediationInfo$GarsavanMediationType = mediationTypes;
        int[] formatTypes = new int[GarsavanAdFormatType.values().length];
        try {
            formatTypes[GarsavanAdFormatType.INTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            formatTypes[GarsavanAdFormatType.REWARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$garsavan$ads$GarsavanAdFormatType = formatTypes;
    }
}
