/*
 * Returns the INSTANCE field of PurchaseEventSerializer as the KSerializer handed to callers.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class PurchaseEventCompanion {
    @NotNull
    public KSerializer serializer() {
        return PurchaseEventSerializer.INSTANCE;
    }
}
