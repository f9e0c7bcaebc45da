/*
 * Returns the shared InitSettingsPayloadSerializer.INSTANCE as the KSerializer for
 * InitSettingsPayload values.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class InitSettingsPayloadCompanion {
  @NotNull
  public final KSerializer serializer() {
    return InitSettingsPayloadSerializer.INSTANCE;
  }
}
