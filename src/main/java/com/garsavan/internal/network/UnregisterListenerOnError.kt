/*
 * Removes a connectivity listener from the monitor's registry when an error callback fires; the
 * listener is read from a shared box that must be filled before invocation.
 */
package com.garsavan.internal.network

import kotlin.jvm.internal.Ref

/**
 * Removes the listener from the registry; the given throwable is ignored.
 */
internal class UnregisterListenerOnError(
    private val listenerRegistry: ConnectivityMonitor,
    private val listenerBox: Ref.ObjectRef<(() -> Unit)?>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        val listeners = listenerRegistry.listeners
        val listener = listenerBox.element
            ?: throw UninitializedPropertyAccessException("lateinit property listener has not been initialized")
        // The removal result is ignored, so a listener that is already gone is a harmless no-op.
        listeners.remove(listener)
    }
}
