/*
 * Returns AdEvent's serializer by reading the value held in AdEvent's cached serializer delegate,
 * cast to KSerializer.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class AdEventCompanion {
  @NotNull
  public final KSerializer serializer() {
    return (KSerializer)AdEvent.$cachedSerializer$delegate.getValue();
  }
}
