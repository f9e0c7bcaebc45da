/*
 * Parses a JSON string of user state attributes through the analytics object and hands the result
 * to its event repository as a full or partial state update. Input that fails to parse is logged
 * and dropped.
 */
package com.garsavan.internal

import com.garsavan.ads.internal.repository.trackFullStateUpdate
import com.garsavan.ads.internal.repository.trackPartialStateUpdate
import com.garsavan.internal.util.GarsavanLogger

// kind 0 sends a full state update, any other value a partial one
internal class AnalyticsStateUpdateJob(
    private val analytics: GarsavanAnalyticsImpl,
    private val userStateAttributesJson: String,
    private val kind: Int
) {
    suspend fun execute() {
        val userStateAttributes = analytics.parseJsonObject(userStateAttributesJson)
        // A null parse result ends the job here, so neither tracking call runs. The warning names
        // the logging method the event came from, picked by the same kind test used below.
        if (userStateAttributes == null) {
            if (kind == 0) {
                GarsavanLogger.logWarning("GarsavanAnalyticsImpl",
                    "logFullStateUpdateEvent: failed to parse userStateAttributesJson='$userStateAttributesJson', event dropped")
            }
            else {
                GarsavanLogger.logWarning("GarsavanAnalyticsImpl",
                    "logPartialStateUpdateEvent: failed to parse userStateAttributesJson='$userStateAttributesJson', event dropped")
            }
            return
        }
        if (kind == 0)
            analytics.eventRepository.trackFullStateUpdate(userStateAttributes)
        else
            analytics.eventRepository.trackPartialStateUpdate(userStateAttributes)
    }
}
