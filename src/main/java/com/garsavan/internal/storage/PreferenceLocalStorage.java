package com.garsavan.internal.storage;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate;
import androidx.datastore.preferences.core.PreferencesKt;

import kotlin.Unit;
import kotlin.reflect.KProperty;
import kotlin.text.Charsets;

import unnamed.CoroutineSingletons;
import unnamed.ErrorReporter;
import unnamed.FlowKt;
import unnamed.PipelineContinuation;
import unnamed.PropertyReferenceImpl;

/**
 * DataStore-backed key-value storage.
 */
public final class PreferenceLocalStorage implements LocalStorage {

    /**
     * The delegate's getValue needs a property reference. This single entry is the one passed.
     */
    public static final KProperty[] properties = {new PropertyReferenceImpl(PreferenceLocalStorage.class)};
    public final Context context;
    /**
     * All reads and writes go through the file named "garsavan_local_storage", obtained via this
     * delegate.
     */
    public final PreferenceDataStoreSingletonDelegate dataStoreDelegate = PreferenceDataStoreDelegateKt.a("garsavan_local_storage", null, null, 14);

    public PreferenceLocalStorage(Context context) {
        context.getClass();
        this.context = context;
    }

    public final DataStore getDataStore(Context context) {
        return (DataStore) this.dataStoreDelegate.getValue(context, properties[0]);
    }

    @Override
    public Object getLong(long defaultValue, PipelineContinuation pipelineContinuation, String key) {
        DataStore dataStoreDataStore = getDataStore(this.context);
        // Suspends only until the store's first emission, so later changes are not seen.
        return FlowKt.first(new KeyFilteredFlow(dataStoreDataStore.getData(), key, defaultValue), pipelineContinuation);
    }

    @Override
    public Object putString(String key, String value, PipelineContinuation pipelineContinuation) {
        // The limit counts UTF-8 bytes, not characters. For example, 1,048,577 two-byte characters
        // make 2,097,154 bytes, which is over 2,097,152.
        byte[] bytes = value.getBytes(Charsets.UTF_8);
        bytes.getClass();
        if (bytes.length > 2097152) {
            // Oversized values are reported and never written. The call returns null instead of
            // Unit.
            ErrorReporter.reportError("Value exceeds max size");
            return null;
        }
        Object objA = PreferencesKt.edit(getDataStore(this.context), new PutStringEdit(key, value, null), pipelineContinuation);
        return objA == CoroutineSingletons.COROUTINE_SUSPENDED ? objA : Unit.INSTANCE;
    }

    @Override
    public Object getString(String key, PipelineContinuation pipelineContinuation) {
        DataStore dataStoreDataStore = getDataStore(this.context);
        // Variant 0 selects the String-keyed collector.
        return FlowKt.first(new MappedValueFlow(dataStoreDataStore.getData(), key, 0), pipelineContinuation);
    }

    @Override
    public Object putLong(long value, PipelineContinuation pipelineContinuation, String str) {
        // The suspension marker from edit is returned as is. Completion maps to Unit.
        Object objA = PreferencesKt.edit(getDataStore(this.context), new PutLongEdit(str, value, null), pipelineContinuation);
        return objA == CoroutineSingletons.COROUTINE_SUSPENDED ? objA : Unit.INSTANCE;
    }
}
