package com.garsavan.internal.storage;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import unnamed.Continuation2;
import unnamed.CoroutineSingletons;
import unnamed.ResultsKt;
import unnamed.SuspendLambdaBase;

/**
 * Edit block for DataStore's edit. It receives the mutable preferences through create and stores
 * them in L$0.
 */
public final class PutStringEdit extends SuspendLambdaBase implements Function2 {
    public Object L$0;
    public final String $key;
    public final String $value;

    public PutStringEdit(String str, String str2, Continuation2 continuation2) {
        super(2, continuation2);
        this.$key = str;
        this.$value = str2;
    }

    /**
     * Each run gets a fresh instance carrying the same key and value.
     */
    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        PutStringEdit putStringEdit = new PutStringEdit(this.$key, this.$value, continuation2);
        putStringEdit.L$0 = obj;
        return putStringEdit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PutStringEdit) create((MutablePreferences) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a resumed failure before the preferences are touched. A new Preferences.Key per
        // run matches earlier ones, because keys compare by name.
        ResultsKt.throwOnFailure(obj);
        ((MutablePreferences) this.L$0).e(new Preferences.Key(this.$key), this.$value);
        return Unit.INSTANCE;
    }
}
