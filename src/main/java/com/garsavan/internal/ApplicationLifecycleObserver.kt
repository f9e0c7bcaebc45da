/*
 * Fans Android lifecycle callbacks out to lists of listeners that other code adds to directly. On
 * construction it registers itself with the given lifecycle from a coroutine on the main
 * dispatcher, so callbacks arrive only after that coroutine has run. Each of the six callbacks
 * passes its owner to every listener in the matching list, in list order.
 */
package com.garsavan.internal

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApplicationLifecycleObserver(scope: CoroutineScope, lifecycle: Lifecycle) :
    DefaultLifecycleObserver {

    /**
     * Copy-on-write lists let listeners be added or removed from any thread while a dispatch is
     * iterating; each iteration works on a snapshot taken when it began.
     */
    val onCreateListeners = CopyOnWriteArrayList<(LifecycleOwner) -> Unit>()
    val onStartListeners = CopyOnWriteArrayList<(LifecycleOwner) -> Unit>()
    val onResumeListeners = CopyOnWriteArrayList<(LifecycleOwner) -> Unit>()
    val onPauseListeners = CopyOnWriteArrayList<(LifecycleOwner) -> Unit>()
    val onStopListeners = CopyOnWriteArrayList<(LifecycleOwner) -> Unit>()
    val onDestroyListeners = CopyOnWriteArrayList<(LifecycleOwner) -> Unit>()

    init {
        // Lifecycle observers must be registered on the main thread
        scope.launch(Dispatchers.Main) {
            lifecycle.addObserver(this@ApplicationLifecycleObserver)
        }
    }

    override fun onCreate(owner: LifecycleOwner) =
        dispatchEvent(onCreateListeners, owner)

    override fun onStart(owner: LifecycleOwner) =
        dispatchEvent(onStartListeners, owner)

    override fun onResume(owner: LifecycleOwner) =
        dispatchEvent(onResumeListeners, owner)

    override fun onPause(owner: LifecycleOwner) =
        dispatchEvent(onPauseListeners, owner)

    override fun onStop(owner: LifecycleOwner) =
        dispatchEvent(onStopListeners, owner)

    override fun onDestroy(owner: LifecycleOwner) =
        dispatchEvent(onDestroyListeners, owner)

    companion object {
        private fun dispatchEvent(
            listeners: CopyOnWriteArrayList<(LifecycleOwner) -> Unit>,
            owner: LifecycleOwner,
        ) {
            // Listeners run synchronously on the callback's thread, and an exception from one
            // stops the remaining listeners in that list.
            for (listener in listeners) {
                listener.invoke(owner)
            }
        }
    }
}
