package com.garsavan.internal.repository

import com.garsavan.internal.backend.model.AdUnitsRegistered
import com.garsavan.internal.backend.model.InitOutcome
import com.garsavan.internal.backend.model.MediationSettings
import com.garsavan.internal.initialization.UserGroupAssignment

/**
 * What [ConfigRepository.initialize] decided: the user's group ([assignment] is a Holdout or a
 * Trial), where the config came from, and the mediation settings and registered ad units it
 * carried. cacheTimestamp is set only when the config came from the disk cache.
 */
internal data class InitResult(
    val assignment: UserGroupAssignment,
    val isFromCache: Boolean,
    val cacheTimestamp: Long?,
    val mediationSettings: MediationSettings?,
    val adUnitsRegistered: AdUnitsRegistered?,
    val didTimeout: Boolean,
    val initOutcome: InitOutcome,
    val warmStarted: Boolean = false,
    val isUserThrottled: Boolean = false,
)
