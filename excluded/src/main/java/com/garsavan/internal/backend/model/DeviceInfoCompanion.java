package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

/**
 * Returns the shared DeviceInfoSerializer singleton, so every caller gets one descriptor.
 */
public final class DeviceInfoCompanion {
    @NotNull
    public final KSerializer serializer() {
        return DeviceInfoSerializer.instance;
    }
}
