/*
 * Implements LocalStorage on a Jetpack DataStore of Preferences. Reads build a flow over the
 * store's data that picks out one key and complete with its first value; writes run a
 * PutStringEdit or PutLongEdit lambda through PreferencesKt.edit. Every call resolves the
 * DataStore from the held Context through one delegate field.
 */
package com.garsavan.internal.storage;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate;
import androidx.datastore.preferences.core.PreferencesKt;

import com.garsavan.internal.util.GarsavanLogger;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.FlowKt;

/**
 * DataStore-backed key-value storage.
 */
public final class PreferenceLocalStorage implements LocalStorage {

    /**
     * Property metadata handed to the delegate's getValue, as Kotlin property delegation requires;
     * its only entry is read at index 0.
     */
    public static final KProperty[] properties = {new PropertyReference1Impl(PreferenceLocalStorage.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0)};
    /**
     * Passed to the delegate on every access to resolve the DataStore.
     */
    public final Context context;
    /**
     * All reads and writes go through the file named "garsavan_local_storage", obtained via this
     * delegate.
     */
    public final PreferenceDataStoreSingletonDelegate dataStoreDelegate = (PreferenceDataStoreSingletonDelegate) PreferenceDataStoreDelegateKt.preferencesDataStore("garsavan_local_storage", null, ctx -> CollectionsKt.emptyList(), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))));

    public PreferenceLocalStorage(Context context) {
        // getClass() throws NullPointerException for a null context.
        context.getClass();
        this.context = context;
    }

    public final DataStore getDataStore(Context context) {
        // The delegate builds the DataStore on first access and returns the same instance on later
        // calls.
        return (DataStore) this.dataStoreDelegate.getValue(context, properties[0]);
    }

    @Override
    public Object getLong(long defaultValue, Continuation pipelineContinuation, String key) {
        DataStore dataStoreDataStore = getDataStore(this.context);
        // first collects until the key-filtered flow emits once, then cancels collection and
        // completes with that value.
        return FlowKt.first(new KeyFilteredFlow(dataStoreDataStore.getData(), key, defaultValue), pipelineContinuation);
    }

    @Override
    public Object putString(String key, String value, Continuation pipelineContinuation) {
        // The limit counts UTF-8 bytes, not characters: 1,048,576 two-byte characters make exactly
        // 2,097,152 bytes and pass, while 1,048,577 make 2,097,154 and are rejected.
        byte[] bytes = value.getBytes(Charsets.UTF_8);
        bytes.getClass();
        if (bytes.length > 2097152) {
            GarsavanLogger.INSTANCE.logError("PreferenceLocalStorage", "Value exceeds max size", null, false);
            // An oversized value is logged and nothing is written; the method returns null instead
            // of Unit.
            return null;
        }
        // edit applies the lambda to a mutable copy of the stored preferences and commits the
        // result as one transaction.
        Object objA = PreferencesKt.edit(getDataStore(this.context), new PutStringEdit(key, value, null), pipelineContinuation);
        // Passes the suspension marker through; otherwise the write has finished and Unit is
        // returned.
        return objA == CoroutineSingletons.COROUTINE_SUSPENDED ? objA : Unit.INSTANCE;
    }

    @Override
    public Object getString(String key, Continuation pipelineContinuation) {
        DataStore dataStoreDataStore = getDataStore(this.context);
        // Follows the same first-value pattern as getLong but takes no default value.
        return FlowKt.first(new MappedValueFlow(dataStoreDataStore.getData(), key, 0), pipelineContinuation);
    }

    @Override
    public Object putLong(long value, Continuation pipelineContinuation, String str) {
        // Unlike putString, no size check applies to longs.
        Object objA = PreferencesKt.edit(getDataStore(this.context), new PutLongEdit(str, value, null), pipelineContinuation);
        return objA == CoroutineSingletons.COROUTINE_SUSPENDED ? objA : Unit.INSTANCE;
    }
}
