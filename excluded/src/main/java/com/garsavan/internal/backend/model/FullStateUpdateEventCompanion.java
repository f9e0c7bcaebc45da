/*
 * Gives callers the one FullStateUpdateEventSerializer instance, whose descriptor uses the serial
 * name "fullStateUpdate".
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FullStateUpdateEventCompanion {
    @NotNull
    public final KSerializer serializer() {
        return FullStateUpdateEventSerializer.INSTANCE;
    }
}
