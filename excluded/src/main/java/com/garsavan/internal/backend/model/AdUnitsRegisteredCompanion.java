/*
 * Hands out the shared AdUnitsRegisteredSerializer instance as the KSerializer for
 * AdUnitsRegistered values.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AdUnitsRegisteredCompanion {

    @NotNull
    public KSerializer serializer() {
        return AdUnitsRegisteredSerializer.serializer;
    }
}
