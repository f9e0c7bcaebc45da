/*
 * Hands out the single shared AdFormatSettingsSerializer.instance, so callers reach that
 * serializer through this companion.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AdFormatSettingsCompanion {
    @NotNull
    public final KSerializer serializer() {
        return AdFormatSettingsSerializer.instance;
    }
}
