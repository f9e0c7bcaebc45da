/*
 * Returns InitOutcome's serializer by reading the value held in its $cachedSerializer$delegate
 * field and casting it to KSerializer.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class InitOutcomeCompanion {
    @NotNull
    public final KSerializer serializer() {
        return (KSerializer) InitOutcome.$cachedSerializer$delegate.getValue();
    }
}
