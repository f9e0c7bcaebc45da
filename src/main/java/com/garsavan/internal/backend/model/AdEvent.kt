/*
 * Sealed base for ad events that adds request, load, format and source fields to BaseEvent; only
 * adFormat must be non-null.
 */
package com.garsavan.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
sealed class AdEvent : BaseEvent() {
  abstract val requestId: String?
  abstract val adLoadId: String?
  abstract val cpmFloorAdUnitId: String?
  abstract val adFormat: String
  abstract val adSource: String?
  abstract val creativeId: String?
  abstract val mediationCountryCode: String?
  abstract val initOutcome: InitOutcome?
  abstract val isHoldout: Boolean?
}
