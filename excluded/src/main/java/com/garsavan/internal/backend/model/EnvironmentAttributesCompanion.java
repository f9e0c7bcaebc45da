/*
 * Supplies kotlinx.serialization callers with the shared serializer held in
 * EnvironmentAttributesSerializer's static instance field.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class EnvironmentAttributesCompanion {
   @NotNull
   public final KSerializer serializer() {
      return EnvironmentAttributesSerializer.instance;
   }
}
