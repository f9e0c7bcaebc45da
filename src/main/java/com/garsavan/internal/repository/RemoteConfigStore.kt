/*
 * Stores one CachedData entry per user in LocalStorage, under a key built from the user id,
 * encoded as JSON with kotlinx.serialization. load and save are suspend calls that go through to
 * the storage, and they can be called in any order. A load before any save returns null.
 */
package com.garsavan.internal.repository

import com.garsavan.internal.service.TimeProvider
import com.garsavan.internal.storage.LocalStorage
import com.garsavan.internal.util.GarsavanLogger
import kotlinx.serialization.json.Json

/**
 * Keeps the last Init and Fetch Strategy responses on disk, as JSON in [storage], one entry per
 * user, so a later session can start from them when the backend cannot be reached.
 */
internal class RemoteConfigStore(
    private val storage: LocalStorage,
    private val timeProvider: TimeProvider,
    private val userId: String,
) {
    /**
     * ignoreUnknownKeys lets an entry that carries extra fields still decode instead of being
     * dropped.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Each user id gets its own key, so one user never reads another user's entry.
     */
    private val key = "garsavan_config_cache_$userId"

    /** Null when nothing is stored for this user or the stored entry cannot be read. */
    suspend fun load(): CachedData? {
        // A missing key reads as "" in LocalStorage, as InMemoryLocalStorage shows, and the next
        // line turns that into null.
        val stored = storage.getString(key) as String
        if (stored.isEmpty()) return null
        return try {
            json.decodeFromString(CachedData.serializer(), stored)
        } catch (e: Exception) {
            // An unreadable entry is logged and treated as absent; it stays in storage until the
            // next save overwrites it.
            GarsavanLogger.logWarning(TAG, "Ignoring unreadable config cache: ${e.message}")
            null
        }
    }

    suspend fun save(data: CachedData) {
        val encoded = json.encodeToString(CachedData.serializer(), data)
        storage.putString(key, encoded)
    }

    private companion object {
        const val TAG = "RemoteConfigStore"
    }
}
