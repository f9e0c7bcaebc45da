/*
 * Models an ad click as a serializable event: the shared ad fields from AdEvent plus an optional
 * placementTag, with eventType fixed to adClicked so decoders can tell event kinds apart.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

/**
 * Fields defaulting to null, such as isHoldout, may be left out of the encoded output unless the
 * format encodes defaults.
 */
@Serializable
internal data class AdClickedEvent(
  override val eventId: String,
  override val appId: String,
  override val eventTime: Long,
  override val userId: String,
  override val requestId: String,
  override val adLoadId: String,
  override val cpmFloorAdUnitId: String,
  override val adFormat: String,
  override val adSource: String?,
  override val creativeId: String?,
  override val mediationCountryCode: String?,
  override val isHoldout: Boolean? = null,
  override val initOutcome: InitOutcome? = null,
  val placementTag: String?,
  override val environmentAttributes: EnvironmentAttributes? = null,
) : AdEvent() {
  // Always written, even though it only ever holds the default value.
  @EncodeDefault
  override val eventType: String = "adClicked"
}
