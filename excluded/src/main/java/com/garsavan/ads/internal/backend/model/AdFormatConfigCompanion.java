package com.garsavan.ads.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

/**
 * Gives access to the generated serializer of {@link AdFormatConfig}.
 */
public final class AdFormatConfigCompanion {
  /**
   * Every call returns the same shared serializer instance.
   */
  public final @NotNull KSerializer serializer() {
    return AdFormatConfigSerializer.INSTANCE;
  }
}
