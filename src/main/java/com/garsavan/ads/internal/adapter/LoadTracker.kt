/*
 * Keeps one start time per ad unit id. ContinuousLoader.loadContinuousAd writes it and
 * loadWaterfall reads it, and the map is concurrent so both loops of a format can use it from
 * different threads.
 */
package com.garsavan.ads.internal.adapter

import java.util.concurrent.ConcurrentHashMap

/**
 * Remembers when each ad unit last started a continuous load, so that the fallback queue skips a
 * unit of the cooldown group until its cooldown has passed.
 */
internal class LoadTracker {
    private val lastLoadStartMillis = ConcurrentHashMap<String, Long>()

    fun recordLoad(adUnitId: String) {
        // A later start overwrites the earlier one, so the cooldown always counts from the latest
        // start.
        lastLoadStartMillis[adUnitId] = System.currentTimeMillis()
    }

    /**
     * A unit that never started a load is not cooling down.
     */
    fun isCoolingDown(adUnitId: String, cooldownSeconds: Int): Boolean {
        val lastStart = lastLoadStartMillis[adUnitId] ?: return false
        // With a start at time t and a cooldown of 30, this is true until t + 30000 ms. A cooldown
        // of 0 or less never counts as cooling down.
        return System.currentTimeMillis() - lastStart < cooldownSeconds * 1000L
    }
}
