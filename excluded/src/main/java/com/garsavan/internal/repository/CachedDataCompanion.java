/*
 * Returns the single shared CachedDataSerializer instance as the serializer for cached config
 * data.
 */
package com.garsavan.internal.repository;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class CachedDataCompanion {
    @NotNull
    public final KSerializer serializer() {
        return CachedDataSerializer.INSTANCE;
    }
}
