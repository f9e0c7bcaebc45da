/*
 * Fills a table indexed by GarsavanMediationType ordinal, in which MAX maps to 1, LevelPlay to 2,
 * and every other constant keeps 0.
 */
package com.garsavan.internal.repository;

import com.garsavan.ads.GarsavanMediationInfo;

/**
 * Maps each mediation type's ordinal to its branch index in switch statements.
 */
public abstract class RepositoryMediationSwitchMap {
    public static final int[] $SwitchMap$com$garsavan$ads$GarsavanMediationInfo$GarsavanMediationType;

    static {
        int[] mapping = new int[GarsavanMediationInfo.GarsavanMediationType.values().length];
        try {
            // The catch keeps a constant missing at run time from stopping class loading, leaving
            // its slot at 0.
            mapping[GarsavanMediationInfo.GarsavanMediationType.MAX.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[GarsavanMediationInfo.GarsavanMediationType.LevelPlay.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$garsavan$ads$GarsavanMediationInfo$GarsavanMediationType = mapping;
    }
}
