/*
 * Forwards one string preference from each emitted DataStore Preferences snapshot to another
 * collector, as selected by kind.
 */
package com.garsavan.internal.storage

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

/** Collector shared by several flows; [kind] selects how each emitted value is handled. */
internal class DispatchingCollector(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val payload: Any?,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            // With kind 0, payload is the key name, and receiver gets that key's value or an empty
            // string when it is unset; any other kind drops the value.
            0 -> {
                val store = value as Preferences
                val key = stringPreferencesKey(payload as String)
                (receiver as FlowCollector<String?>).emit(store[key] ?: "")
            }
        }
    }
}
