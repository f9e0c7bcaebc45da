/*
 * Hands out the shared RegisteredAdUnitSerializer instance as the KSerializer for RegisteredAdUnit
 * values.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class RegisteredAdUnitCompanion {

    @NotNull
    public KSerializer serializer() {
        return RegisteredAdUnitSerializer.serializer;
    }
}
