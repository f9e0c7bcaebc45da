package com.garsavan.ads.internal.model;

import com.garsavan.ads.GarsavanAdFormatType;

public abstract class AdFormatTypeSwitchMap {
    public static final int[] $SwitchMap$com$garsavan$ads$GarsavanAdFormatType;

    // Enum constants missing at runtime are skipped
    static {
        // Gives each GarsavanAdFormatType ordinal a case number 1–4. The array is sized to the
        // enum's length at runtime, and entries left at 0 match no case.
        int[] mapping = new int[GarsavanAdFormatType.values().length];
        try {
            mapping[GarsavanAdFormatType.INTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GarsavanAdFormatType.REWARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GarsavanAdFormatType.BANNER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GarsavanAdFormatType.MREC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$garsavan$ads$GarsavanAdFormatType = mapping;
    }
}
