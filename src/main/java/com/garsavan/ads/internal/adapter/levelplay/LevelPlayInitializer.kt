/*
 * Starts the LevelPlay SDK once per initializer and supplies its country code. initialize skips
 * the SDK call when initialized is already true; otherwise it suspends until
 * LevelPlaySdkInitListener resumes it with a result. If LevelPlay classes are absent at runtime,
 * the error is logged locally and remotely and returned as a failed Result. The country code
 * prefers a value set through updateCountryCode over the provider's.
 */
package com.garsavan.ads.internal.adapter.levelplay

import android.content.Context
import com.garsavan.ads.internal.adapter.InitAdapter
import com.garsavan.internal.backend.model.AdStore
import com.garsavan.internal.di.DependencyContainer
import com.garsavan.internal.di.ServiceFactory
import com.garsavan.internal.util.GarsavanLogger
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayInitRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * InitAdapter implementation for LevelPlay.
 *
 * Handles SDK initialization for LevelPlay.
 *
 * @param context Application context for SDK initialization
 * @param countryProvider Provider for the country code when no override is set
 */
internal class LevelPlayInitializer(
    private val context: Context,
    private val countryProvider: ServiceFactory,
    adStore: AdStore
) : InitAdapter {
    companion object {
        const val TAG = "LevelPlayInitializer"
    }

    @Volatile
    private var countryOverride: String? = null

    override fun updateCountryCode(country: String) {
        // Blank codes are ignored, so once set the override can be replaced but never cleared.
        if (country.isNotBlank() && country != countryOverride) {
            countryOverride = country
        }
    }

    /**
     * Lazy because initialized is declared below; an eager initializer here would run before
     * initialized is assigned.
     */
    override val initializationState: StateFlow<Boolean> by lazy {
        initialized.asStateFlow()
    }

    internal val initialized = MutableStateFlow(false)

    override suspend fun initialize(appKey: String, userId: String): Result<Unit> {
        if (initialized.value) {
            GarsavanLogger.debug(TAG, "LevelPlay SDK already initialized, returning")
            return Result.success(Unit)
        }

        return try {
            // The listener receives this initializer and the continuation, so whatever it resumes
            // with becomes the return value.
            suspendCancellableCoroutine<Result<Unit>> { continuation ->
                GarsavanLogger.debug(TAG, "Initializing LevelPlay SDK")

                val initRequest = LevelPlayInitRequest.Builder(appKey)
                    .withUserId(userId)
                    .build()

                LevelPlay.init(context, initRequest, LevelPlaySdkInitListener(this@LevelPlayInitializer, continuation))
            }
        } catch (e: NoClassDefFoundError) {
            // Reached when LevelPlay classes are missing at runtime, first touched here by the
            // request builder or the init call.
            GarsavanLogger.logError(
                TAG,
                "LevelPlay SDK classes not found. Add the LevelPlay dependency to your project.",
                e
            )
            DependencyContainer.remoteLogger.logError(
                "mediation_sdk_not_found",
                "LevelPlay SDK classes not found on classpath",
                null,
                mapOf(
                    "mediator" to "LevelPlay",
                    "reason" to (e.message ?: "")
                )
            )
            Result.failure(Exception("LevelPlay SDK not available: ${e.message}"))
        }
    }

    /**
     * An override of "de" yields "DE"; without an override, the provider's result is cast to
     * String and then uppercased.
     */
    override val countryCode: String
        get() = (countryOverride ?: countryProvider.invoke() as String).uppercase()
}
