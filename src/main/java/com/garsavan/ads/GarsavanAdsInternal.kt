package com.garsavan.ads

import kotlinx.coroutines.Job

/**
 * The ads API with the step that `GarsavanSdk.initialize` runs once the config is known.
 */
interface GarsavanAdsInternal : GarsavanAds {
    /**
     * Initializes the mediation SDK for userId. initState is the init result; only an InitResult
     * adjusts the per-unit settings.
     */
    fun init(initState: Any, userId: String): Job
}
