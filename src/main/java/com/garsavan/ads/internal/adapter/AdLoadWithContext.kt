package com.garsavan.ads.internal.adapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Suspends until the loader's config version differs from previous; ValueChangedFilter is the
 * predicate.
 */
internal class AdLoadWithContext(val owner: ContinuousLoader, val previous: Int) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        owner.configUpdates.first(ValueChangedFilter(previous, null) as suspend (Int) -> Boolean)
    }
}
