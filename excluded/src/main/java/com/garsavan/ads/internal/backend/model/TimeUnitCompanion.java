/*
 * Supplies TimeUnit's serializer by reading TimeUnit.$cachedSerializer$delegate rather than a
 * static instance field.
 */
package com.garsavan.ads.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TimeUnitCompanion {
    @NotNull
    public final KSerializer serializer() {
        return (KSerializer) TimeUnit.$cachedSerializer$delegate.getValue();
    }
}
