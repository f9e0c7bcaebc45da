/*
 * Stores the id that AdvertisingIdFetcher looks up on Dispatchers.IO through withContext.
 * @Volatile lets a reader on another thread see the id once load has returned.
 */
package com.garsavan.internal.service

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The advertising id, looked up once off the main thread. [value] stays null until [load] has
 * finished, and afterwards when no id is available or ad tracking is limited.
 */
class AdvertisingIdLoader(private val context: Context) {

    @Volatile
    var value: String? = null
        private set

    @Suppress("UNCHECKED_CAST")
    suspend fun load() {
        val fetcher = AdvertisingIdFetcher(DeviceContextHelper(context, 0), null)
        // The fetcher is cast to the suspend block type that withContext expects, and its result
        // becomes value.
        value = withContext(Dispatchers.IO, fetcher as suspend CoroutineScope.() -> String?)
    }
}
