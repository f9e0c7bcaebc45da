package com.garsavan.internal.network

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * Removes the listener from the registry and, if it was still registered, resumes the continuation.
 */
internal class UnregisterListenerAndResume(
    private val listenerRegistry: ConnectivityMonitor,
    private val listenerBox: Ref.ObjectRef<(() -> Unit)?>,
    private val continuation: Continuation<Unit>
) : () -> Unit {
    override fun invoke() {
        val listeners = listenerRegistry.listeners
        val listener = listenerBox.element
            ?: throw UninitializedPropertyAccessException("lateinit property listener has not been initialized")
        // Resume only if this call removed the listener; a repeat call, or one after removal
        // elsewhere, finds nothing and skips resuming.
        if (listeners.remove(listener)) {
            continuation.resume(Unit)
        }
    }
}
