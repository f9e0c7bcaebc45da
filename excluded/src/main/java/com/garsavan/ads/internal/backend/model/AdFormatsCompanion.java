package com.garsavan.ads.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

/**
 * Gives access to the generated serializer of {@link AdFormats}.
 */
public final class AdFormatsCompanion {
  /**
   * Every call returns the same shared serializer instance.
   */
  public final @NotNull KSerializer serializer() {
    return AdFormatsSerializer.INSTANCE;
  }
}
