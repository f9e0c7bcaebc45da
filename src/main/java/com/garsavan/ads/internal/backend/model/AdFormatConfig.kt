/*
 * Serializable settings for one ad format, defaulting to enabled, no first-show delay and an empty
 * limit list.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class AdFormatConfig(
  val enabled: Boolean = true,
  val firstShowDelay: Int = 0,
  val limits: List<AdLimit> = emptyList(),
) {
  /**
   * trimMargin removes everything up to each '|', leaving an indented brace block.
   */
  override fun toString(): String =
      """
      |      {
      |        enabled: $enabled,
      |        firstShowDelay: $firstShowDelay,
      |        limits: [${limits.joinToString(", ") { it.toString() }}]
      |      }
      """
          .trimMargin()
}
