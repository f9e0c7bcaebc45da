/*
 * Serializable time granularity names, ranging from seconds up to hours.
 */
package com.garsavan.ads.internal.backend.model

import kotlinx.serialization.Serializable

@Serializable
enum class TimeUnit {
    SECOND, MINUTE, HOUR
}
