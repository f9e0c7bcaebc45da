/*
 * Shares the single NoAdHolder instance as a constant with every implementer.
 */
package com.garsavan.ads.internal.adapter;

public interface AdConstants {
    public static final NoAdHolder NO_AD_HOLDER = NoAdHolder.INSTANCE;
}
