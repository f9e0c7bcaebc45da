/*
 * Immutable record of a served ad's bid floors, fallback flag and consent.
 */
package com.garsavan.ads.internal.adapter

import com.garsavan.ads.internal.ConsentSnapshot

internal data class ServedAdSnapshot(
    val overrideBidFloor: Double?,
    val isFallback: Boolean,
    val bidFloor: Double,
    val consent: ConsentSnapshot,
)
