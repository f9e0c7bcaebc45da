/*
 * Parses user state attributes JSON and records it as an install or a session start through the
 * analytics event repository, passing the parse result on even when it is null.
 */
package com.garsavan.internal

import com.garsavan.ads.internal.repository.trackInstall
import com.garsavan.ads.internal.repository.trackSessionStart

// kind 0 tracks an install, any other value a session start
internal class LogUserStateJob (
    val analytics: GarsavanAnalyticsImpl,
    val userStateAttributesJson: String?,
    val kind: Int
){
    suspend fun execute() {
        val userStateAttributes = analytics.parseJsonObject(userStateAttributesJson)
        if (kind == 0)
            analytics.eventRepository.trackInstall(userStateAttributes)
        else
            analytics.eventRepository.trackSessionStart(userStateAttributes)
    }
}
