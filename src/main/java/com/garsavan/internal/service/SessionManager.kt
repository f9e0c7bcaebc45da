/*
 * Tracks foreground sessions: onAppForeground records a start time and increments a stored
 * counter, and onAppBackground clears the start time and stores the elapsed milliseconds. Both run
 * under one Mutex, so a foreground and a background that race on different coroutines cannot both
 * act on the same sessionStart. Storage is reached through LocalStorage's continuation-taking
 * methods. For example, a foreground at 1000 and a background at 4500 store 3500 as the last
 * session length.
 */
package com.garsavan.internal.service

import com.garsavan.internal.storage.LocalStorage
import com.garsavan.internal.util.GarsavanLogger
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Counts sessions and keeps the length of the last one, in milliseconds, in [storage]. A session
 * runs from the app coming to the foreground until it goes to the background.
 */
class SessionManager(val storage: LocalStorage, private val timeProvider: TimeProvider) {

    /**
     * Guards sessionStart and the read, increment and write of the counter, so two increments
     * cannot both read the same count.
     */
    private val mutex = Mutex()
    // Start time of the running session; null while the app is in the background.
    private var sessionStart: Long? = null

    /** A foreground while a session is running does not start another one. */
    suspend fun onAppForeground() = mutex.withLock {
        if (sessionStart == null) {
            sessionStart = timeProvider.currentTimeMillis()
            incrementSessionCount()
        }
    }

    /** A background with no running session changes nothing. */
    suspend fun onAppBackground() = mutex.withLock {
        val start = sessionStart ?: return@withLock
        // The start time is cleared before the save, so the session ends even if storing the
        // length fails.
        sessionStart = null
        saveSessionLength(start, timeProvider.currentTimeMillis())
    }

    private suspend fun incrementSessionCount() {
        // A missing count reads as the default 0, so the first session stores 1.
        val count = getLong(0L, SESSION_COUNT_KEY) + 1
        putLong(count, SESSION_COUNT_KEY)
        GarsavanLogger.debug(TAG, "Session $count started")
    }

    private suspend fun saveSessionLength(start: Long, end: Long) {
        // The length is taken from two readings of the injected clock: the start recorded at
        // foreground and the time read at background.
        putLong(end - start, LAST_SESSION_LENGTH_KEY)
        GarsavanLogger.debug(TAG, "Session started at $start ended after ${end - start} ms")
    }

    // LocalStorage takes the continuation before the key, so its long accessors are called directly.
    private suspend fun getLong(defaultValue: Long, key: String): Long =
        suspendCoroutineUninterceptedOrReturn<Any?> { storage.getLong(defaultValue, it, key) } as Long

    private suspend fun putLong(value: Long, key: String) {
        // The result is discarded; the call only waits until the storage has finished.
        suspendCoroutineUninterceptedOrReturn<Any?> { storage.putLong(value, it, key) }
    }

    private companion object {
        const val TAG = "SessionManager"
        const val SESSION_COUNT_KEY = "garsavan_sess_count"
        const val LAST_SESSION_LENGTH_KEY = "garsavan_last_sess_len"
    }
}
