/*
 * Reads StateUpdateEvent.$cachedSerializer$delegate through getValue() instead of a static
 * INSTANCE field, casting the result to KSerializer.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class StateUpdateEventCompanion {
    @NotNull
    public final KSerializer serializer() {
        return (KSerializer) StateUpdateEvent.$cachedSerializer$delegate.getValue();
    }
}
