/*
 * Hands out the shared AdShowFailedEventSerializer instance as the KSerializer for
 * AdShowFailedEvent values.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AdShowFailedEventCompanion {

    @NotNull
    public KSerializer serializer() {
        return AdShowFailedEventSerializer.serializer;
    }
}
