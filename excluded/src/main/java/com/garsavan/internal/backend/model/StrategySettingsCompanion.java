/*
 * Returns the shared StrategySettingsSerializer.INSTANCE on every call; no new serializer is
 * built.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class StrategySettingsCompanion {
    @NotNull
    public final KSerializer serializer() {
        return StrategySettingsSerializer.INSTANCE;
    }
}
