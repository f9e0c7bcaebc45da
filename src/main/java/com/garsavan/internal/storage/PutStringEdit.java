/*
 * A coroutine lambda handed to DataStore's edit that stores one string under a string key. create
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

public final class PutStringEdit extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final String $key;
    public final String $value;

    public PutStringEdit(String str, String str2, Continuation continuation2) {
        // Arity 2 matches the two inputs, the preferences and the continuation.
        super(2, continuation2);
        this.$key = str;
        this.$value = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // A new instance per call keeps the captured key and value fixed while L$0 points at the
        // preferences being edited.
        PutStringEdit putStringEdit = new PutStringEdit(this.$key, this.$value, continuation2);
        putStringEdit.L$0 = obj;
        return putStringEdit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PutStringEdit) create((MutablePreferences) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in on resumption before the preferences are touched.
        ResultKt.throwOnFailure(obj);
        ((MutablePreferences) this.L$0).set(new Preferences.Key(this.$key), this.$value);
        // Finishing with Unit ends the edit, after the string was set on the preferences object in
        // L$0.
        return Unit.INSTANCE;
    }
}
