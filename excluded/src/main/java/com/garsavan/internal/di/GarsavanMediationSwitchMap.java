/*
 * Builds a table indexed by GarsavanMediationType ordinal in which MAX gives 1, LevelPlay gives 2,
 * and any other constant stays 0.
 */
package com.garsavan.internal.di;

import com.garsavan.ads.GarsavanMediationInfo;

/**
 * Maps each mediation type's ordinal to its branch index in switch statements.
 */
public abstract class GarsavanMediationSwitchMap {
    public static final int[] $SwitchMap$com$garsavan$ads$GarsavanMediationInfo$GarsavanMediationType;

    static {
        int[] mapping = new int[GarsavanMediationInfo.GarsavanMediationType.values().length];
        try {
            // If a constant is absent at run time, the NoSuchFieldError is swallowed so the
            // remaining entries still load.
            mapping[GarsavanMediationInfo.GarsavanMediationType.MAX.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[GarsavanMediationInfo.GarsavanMediationType.LevelPlay.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$garsavan$ads$GarsavanMediationInfo$GarsavanMediationType = mapping;
    }
}
