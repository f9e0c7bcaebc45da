/*
 * Hands callers the shared FetchStrategyResponseSerializer.INSTANCE rather than creating a new
 * serializer each call.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FetchStrategyResponseCompanion {
    @NotNull
    public final KSerializer serializer() {
        return FetchStrategyResponseSerializer.INSTANCE;
    }
}
