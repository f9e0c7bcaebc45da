/*
 * Hands callers the shared SdkInitializeFailedEventSerializer.INSTANCE rather than creating a new
 * serializer each call.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerCompanion2 {
    @NotNull
    public final KSerializer serializer() {
        return SdkInitializeFailedEventSerializer.INSTANCE;
    }
}
