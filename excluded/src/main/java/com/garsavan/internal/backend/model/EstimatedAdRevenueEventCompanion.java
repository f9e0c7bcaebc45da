/*
 * Returns the INSTANCE field of EstimatedAdRevenueEventSerializer as the KSerializer handed to
 * callers of serializer().
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class EstimatedAdRevenueEventCompanion {
    @NotNull
    public KSerializer serializer() {
        return EstimatedAdRevenueEventSerializer.INSTANCE;
    }
}
