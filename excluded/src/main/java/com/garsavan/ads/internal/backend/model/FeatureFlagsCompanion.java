/*
 * Returns the shared FeatureFlagsSerializer instance, giving callers the KSerializer used for
 * FeatureFlags values.
 */
package com.garsavan.ads.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FeatureFlagsCompanion {
    @NotNull
    public final KSerializer serializer() {
        return FeatureFlagsSerializer.instance;
    }
}
