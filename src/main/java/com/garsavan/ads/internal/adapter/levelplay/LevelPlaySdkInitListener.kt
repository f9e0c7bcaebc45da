/*
 * Resumes one suspended initialize call from LevelPlay's init callbacks. Success sets the
 * initializer's state and resumes with success; failure logs and resumes with a failure Result
 * that carries the error code and message. The listener is tied to a single continuation, so each
 * initialize call needs its own instance.
 */
package com.garsavan.ads.internal.adapter.levelplay

import com.garsavan.internal.util.GarsavanLogger
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Bridges LevelPlay's init callbacks to the caller suspended in [LevelPlayInitializer.initialize].
 */
internal class LevelPlaySdkInitListener(
    private val initializer: LevelPlayInitializer,
    private val continuation: CancellableContinuation<Result<Unit>>,
) : LevelPlayInitListener {

    override fun onInitSuccess(configuration: LevelPlayConfiguration) {
        // The state is set before the caller resumes, so the caller already sees the SDK as
        // initialized.
        initializer.initialized.value = true
        GarsavanLogger.logInfo(LevelPlayInitializer.TAG, "LevelPlay SDK initialized")
        // A cancelled or already completed waiter is not resumed.
        if (continuation.isActive) continuation.resume(Result.success(Unit))
    }

    /**
     * Failure leaves initialized untouched, so whatever value it had stays.
     */
    override fun onInitFailed(error: LevelPlayInitError) {
        val message = "LevelPlay SDK initialization failed (${error.errorCode}): ${error.errorMessage}"
        GarsavanLogger.logError(LevelPlayInitializer.TAG, message)
        // The error is wrapped in a plain Exception, so the caller sees it as Result.failure and
        // not as a thrown exception. A waiter that is no longer active gets nothing, but the log
        // is still written.
        if (continuation.isActive) continuation.resume(Result.failure(Exception(message)))
    }
}
