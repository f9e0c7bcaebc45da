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
 * Edit block like PutStringEdit, but the value is boxed as a Long, so reads of this key see a
 * Long.
 */
public final class PutLongEdit extends SuspendLambdaBase implements Function2 {
    public Object L$0;
    public final String $key;
    public final long $value;

    public PutLongEdit(String str, long j, Continuation2 continuation2) {
        super(2, continuation2);
        this.$key = str;
        this.$value = j;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // Each run gets a fresh instance carrying the same key and value.
        PutLongEdit putLongEdit = new PutLongEdit(this.$key, this.$value, continuation2);
        putLongEdit.L$0 = obj;
        return putLongEdit;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PutLongEdit) create((MutablePreferences) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a resumed failure before the preferences are touched.
        ResultsKt.throwOnFailure(obj);
        ((MutablePreferences) this.L$0).e(new Preferences.Key(this.$key), new Long(this.$value));
        return Unit.INSTANCE;
    }
}
