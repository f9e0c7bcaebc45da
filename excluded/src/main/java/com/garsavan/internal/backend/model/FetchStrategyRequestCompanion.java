/*
 * Hands out the single shared FetchStrategyRequestSerializer instance as this request's
 * KSerializer.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FetchStrategyRequestCompanion {

    @NotNull
    public final KSerializer serializer() {
        return FetchStrategyRequestSerializer.INSTANCE;
    }

}
