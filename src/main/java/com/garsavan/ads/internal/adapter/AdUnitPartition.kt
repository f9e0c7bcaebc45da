/*
 * Holds an optional fallback ad unit and a list of high-CPM units.
 */
package com.garsavan.ads.internal.adapter

import com.garsavan.ads.internal.model.AdUnit

internal data class AdUnitPartition(
    val fallback: AdUnit?,
    val highCpm: List<AdUnit>,
)
