package com.garsavan.internal.repository

import com.garsavan.internal.backend.model.ConfigInitResponse
import com.garsavan.internal.backend.model.FetchStrategyResponse
import kotlinx.serialization.Serializable

/**
 * Model for cached initialization data
 */
@Serializable
internal data class CachedData(
    val initResponse: ConfigInitResponse,
    val strategyResponse: FetchStrategyResponse? = null,
    val strategyRequestId: String? = null,
    val timestamp: Long
)
