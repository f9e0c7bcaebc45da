/*
 * Returns the single ConfigInitRequestSerializer.INSTANCE on every call rather than creating a
 * serializer.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerHolder {
    @NotNull
    public final KSerializer serializer() {
        return ConfigInitRequestSerializer.INSTANCE;
    }
}
