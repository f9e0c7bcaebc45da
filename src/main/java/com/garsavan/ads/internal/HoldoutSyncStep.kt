/*
 * When run is called, records one ad request by passing the step's constructor values, plus the
 * value returned by manager.diContainer(), to the repository's trackAdRequest extension.
 */
package com.garsavan.ads.internal

import com.garsavan.ads.internal.repository.trackAdRequest
import com.garsavan.internal.backend.model.InitOutcome

internal class HoldoutSyncStep(
    private val manager: GarsavanAdsImpl,
    private val adFormat: String,
    private val message: String,
    private val initOutcome: InitOutcome?,
    private val holdout: Boolean,
    private val mediationName: String,
) {

    suspend fun run() {
        val consent = manager.diContainer()
        manager.repository.trackAdRequest(adFormat, message, initOutcome, holdout, mediationName, consent)
    }
}
