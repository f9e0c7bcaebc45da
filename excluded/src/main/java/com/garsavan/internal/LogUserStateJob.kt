package com.garsavan.internal

import com.facebook.internal.j0
import com.garsavan.ads.internal.repository.trackInstall
import com.garsavan.ads.internal.repository.trackSessionStart
import com.garsavan.internal.repository.EventRepository

// kind 0 tracks an install, any other value a session start
internal class LogUserStateJob (
    val analytics: j0,
    val userStateAttributesJson: String,
    val kind: Int
){
    suspend fun execute() {
        val userStateAttributes = j0.g(analytics, userStateAttributesJson)
        // Only kind 0 tracks an install; any other value is a session start. A null attribute
        // result is passed on as is.
        if (kind == 0)
            (analytics.d_3 as EventRepository).trackInstall(userStateAttributes)
        else
            (analytics.d_3 as EventRepository).trackSessionStart(userStateAttributes)
    }
}
