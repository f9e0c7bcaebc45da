/*
 * Maps each CallbackDelivery ordinal to a switch case number: MAIN_THREAD to 1, NATIVE_THREAD to
 * 2, and any other constant to 0.
 */
package com.garsavan.ads.internal;

import com.garsavan.ads.CallbackDelivery;

/**
 * Ordinal lookup table for switches over {@link CallbackDelivery}.
 */
public abstract class CallbackDeliverySwitchMap {
    public static final int[] $SwitchMap$com$garsavan$ads$CallbackDelivery;

    static {
        // Sized from values().length, so every current ordinal has a slot.
        int[] deliveries = new int[CallbackDelivery.values().length];
        try {
            deliveries[CallbackDelivery.MAIN_THREAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            deliveries[CallbackDelivery.NATIVE_THREAD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$garsavan$ads$CallbackDelivery = deliveries;
    }
}
