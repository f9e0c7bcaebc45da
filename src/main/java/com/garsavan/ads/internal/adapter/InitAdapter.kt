/*
 * Abstracts the mediation SDK's start-up. initialize runs it with the SDK key and user id,
 * initializationState tells callers when loads may go ahead, and countryCode is read for events
 * and can be replaced through updateCountryCode.
 */
package com.garsavan.ads.internal.adapter

import kotlinx.coroutines.flow.StateFlow

/**
 * Initializes the mediation SDK (ApplovinInitializer for MAX, LevelPlayInitializer for LevelPlay)
 * and reports its state and the country code it serves.
 */
interface InitAdapter {
    /**
     * True once the mediation SDK has finished initializing; ad loads and shows wait for it.
     */
    val initializationState: StateFlow<Boolean>

    /**
     * The country code reported with ad events, uppercased.
     */
    val countryCode: String

    suspend fun initialize(key: String, userId: String): Result<Unit>

    /**
     * Records a country code that the mediation SDK reported after a load.
     */
    fun updateCountryCode(countryCode: String)
}
