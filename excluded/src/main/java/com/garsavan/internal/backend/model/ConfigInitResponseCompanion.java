/*
 * Returns the raw KSerializer held in ConfigInitResponseSerializer's static INSTANCE field,
 * creating nothing.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ConfigInitResponseCompanion {
  @NotNull
  public final KSerializer serializer() {
    return ConfigInitResponseSerializer.INSTANCE;
  }
}
