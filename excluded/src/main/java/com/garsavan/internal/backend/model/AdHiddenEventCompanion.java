/*
 * Gives access to AdHiddenEventSerializer.instance, the one static serializer that reads and
 * writes AdHiddenEvent objects.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AdHiddenEventCompanion {
    @NotNull
    public final KSerializer serializer() {
        return AdHiddenEventSerializer.instance;
    }
}
