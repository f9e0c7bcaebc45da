/*
 * Maps each DataStore Preferences snapshot to the Long stored under key, or to defaultValue when
 * it is missing, and emits that number to delegate.
 */
package com.garsavan.internal.storage

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class LongPreferenceCollector(
    @JvmField val delegate: FlowCollector<Long>,
    @JvmField val key: String,
    @JvmField val defaultValue: Long,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val key = longPreferencesKey(key)
        val value = value[key] ?: defaultValue
        delegate.emit(value)
    }
}
