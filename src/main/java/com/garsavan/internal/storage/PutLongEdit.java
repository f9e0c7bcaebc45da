/*
 * A coroutine lambda handed to DataStore's edit that stores one long under a string key. create
 * binds a fresh copy to the MutablePreferences being edited, invoke runs it straight away, and
 * invokeSuspend writes the value in a single step with no suspension point.
 */
package com.garsavan.internal.storage;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PutLongEdit extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final String $key;
    public final long $value;

    public PutLongEdit(String str, long j, Continuation continuation2) {
        // Arity 2 matches the two inputs, the preferences and the continuation.
        super(2, continuation2);
        this.$key = str;
        this.$value = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // A new instance per call keeps the captured key and value fixed while L$0 points at the
        // preferences being edited.
        PutLongEdit putLongEdit = new PutLongEdit(this.$key, this.$value, continuation2);
        putLongEdit.L$0 = obj;
        return putLongEdit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PutLongEdit) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in on resumption before the preferences are touched.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.L$0).set(new Preferences.Key(this.$key), new Long(this.$value));
        // Finishing with Unit ends the edit, after the value was set on the preferences object in
        // L$0.
        return Unit.INSTANCE;
    }
}
