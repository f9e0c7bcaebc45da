/*
 * Returns CoreEvent's serializer by reading the value held in CoreEvent's cached serializer
 * delegate, cast to KSerializer.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class CoreEventCompanion {
  @NotNull
  public final KSerializer serializer() {
    return (KSerializer)CoreEvent.$cachedSerializer$delegate.getValue();
  }
}
