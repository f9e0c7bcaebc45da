/*
 * Serializable group of optional configs for the interstitial, rewarded, banner, app open and MREC
 * formats. Any format missing from the input stays null.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
data class AdFormats(
  val interstitial: AdFormatConfig? = null,
  val rewarded: AdFormatConfig? = null,
  val banner: AdFormatConfig? = null,
  val appOpen: AdFormatConfig? = null,
  val mrec: AdFormatConfig? = null,
) {
  /**
   * Null formats print as the text null, while present ones embed AdFormatConfig's multi-line
   * block.
   */
  override fun toString(): String =
      """
      |    {
      |      interstitial: ${interstitial ?: "null"},
      |      rewarded: ${rewarded ?: "null"},
      |      banner: ${banner ?: "null"},
      |      appOpen: ${appOpen ?: "null"},
      |      mrec: ${mrec ?: "null"}
      |    }
      """
          .trimMargin()
}
