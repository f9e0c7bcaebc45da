package com.garsavan.ads.internal.adapter

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import unnamed.ContinuousLoader

internal class AdLoadWithContext(val owner: ContinuousLoader, val format: Int) {
    suspend operator fun invoke(): Any? {
        // The cast fails unless owner.pendingLoad is a CoroutineContext; ValueChangedFilter runs
        // as the block in that context.
        return withContext(owner.pendingLoad as CoroutineContext, ValueChangedFilter(format, null))
    }
}
