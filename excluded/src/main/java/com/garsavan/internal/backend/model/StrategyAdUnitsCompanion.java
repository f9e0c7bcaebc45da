/*
 * Returns the shared StrategyAdUnitsSerializer instance used to read and write StrategyAdUnits
 * values.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class StrategyAdUnitsCompanion {
    @NotNull
    public final KSerializer serializer() {
        return StrategyAdUnitsSerializer.INSTANCE;
    }
}
