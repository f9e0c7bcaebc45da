/*
 * Returns the INSTANCE field of EventsRequestSerializer as the KSerializer handed to callers.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class EventsRequestCompanion {
    @NotNull
    public KSerializer serializer() {
        return EventsRequestSerializer.INSTANCE;
    }
}
