/*
 * Supplies the shared AdUnitSerializer instance for AdUnit encoding and decoding.
 */
package com.garsavan.ads.internal.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AdUnitCompanion {
    @NotNull
    public final KSerializer serializer() {
        return AdUnitSerializer.INSTANCE;
    }
}
