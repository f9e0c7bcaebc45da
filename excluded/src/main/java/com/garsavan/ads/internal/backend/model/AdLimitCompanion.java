package com.garsavan.ads.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

/**
 * Gives access to the generated serializer of {@link AdLimit}.
 */
public final class AdLimitCompanion {
  /**
   * Every call returns the same shared serializer instance.
   */
  public final @NotNull KSerializer serializer() {
    return AdLimitSerializer.INSTANCE;
  }
}
