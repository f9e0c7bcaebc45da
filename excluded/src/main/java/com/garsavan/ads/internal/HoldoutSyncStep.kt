package com.garsavan.ads.internal

import com.garsavan.ads.internal.repository.RepositoryUtils
import com.garsavan.internal.backend.model.InitOutcome

internal class HoldoutSyncStep(
    private val manager: GarsavanAdsImpl,
    private val adUnitId: String,
    private val appKey: String,
    private val initOutcome: InitOutcome,
    private val holdout: Boolean,
    private val mediationName: String?,
) {

    suspend fun run() {
        // If the container returns anything but a ConsentSnapshot, the cast throws before the
        // request is tracked.
        val consent = manager.diContainer() as ConsentSnapshot
        RepositoryUtils.trackAdRequest(manager.repository, adUnitId, appKey, initOutcome, holdout, mediationName, consent)
    }
}
