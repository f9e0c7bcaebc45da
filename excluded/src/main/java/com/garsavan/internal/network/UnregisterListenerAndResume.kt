package com.garsavan.internal.network

import com.facebook.internal.j0
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.ObjectHolder

/**
 * Removes the listener from the registry and, if it was still registered, resumes the continuation.
 */
internal class UnregisterListenerAndResume(
    private val listenerRegistry: j0,
    private val listenerBox: ObjectHolder,
    private val continuation: Continuation<Unit>
) : () -> Unit {
    override fun invoke() {
        val listeners = listenerRegistry.d_3 as CopyOnWriteArrayList<() -> Unit>
        val listener = listenerBox.value
            ?: throw UninitializedPropertyAccessException("lateinit property listener has not been initialized")
        // Resume only if this call removed the listener; a repeat call, or one after removal
        // elsewhere, finds nothing and skips resuming.
        if (listeners.remove(listener as () -> Unit)) {
            continuation.resume(Unit)
        }
    }
}
