/*
 * Returns the single shared DebugLogDataSerializer instance instead of creating a serializer on
 * each call.
 */
package com.garsavan.internal.debug;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class DebugLogDataCompanion {
    @NotNull
    public final KSerializer serializer() {
        return DebugLogDataSerializer.INSTANCE;
    }
}
