/*
 * Returns LevelPlayMediationSettingsSerializer.instance, the one shared serializer for
 * LevelPlayMediationSettings objects.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class LevelPlayMediationSettingsCompanion {
    @NotNull
    public final KSerializer serializer() {
        return LevelPlayMediationSettingsSerializer.instance;
    }
}
