/*
 * Hands out the shared EventEvictionEventSerializer instance as the KSerializer for
 * EventEvictionEvent values.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class EventEvictionEventCompanion {

    @NotNull
    public KSerializer serializer() {
        return EventEvictionEventSerializer.serializer;
    }
}
