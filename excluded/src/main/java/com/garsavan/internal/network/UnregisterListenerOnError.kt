package com.garsavan.internal.network

import com.facebook.internal.j0
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.ObjectHolder

/**
 * Removes the listener from the registry; the given throwable is ignored.
 */
internal class UnregisterListenerOnError(
    private val listenerRegistry: j0,
    private val listenerBox: ObjectHolder
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        val listeners = listenerRegistry.d_3 as CopyOnWriteArrayList<() -> Unit>
        val listener = listenerBox.value
            ?: throw UninitializedPropertyAccessException("lateinit property listener has not been initialized")
        // The remove result is ignored because the listener may already be gone and nothing is
        // resumed here, so this only cleans up.
        listeners.remove(listener as () -> Unit)
    }
}
