package com.garsavan.ads.internal.adapter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.garsavan.internal.util.GarsavanLogger;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ContinuousLoadingStrategy {


    public final ContinuousLoader loader;

    public final CoroutineDispatcher dispatcher;

    public boolean logged;

    public ContinuousLoadingStrategy(ContinuousLoader continuousLoader, CoroutineDispatcher dispatcher) {
        this.loader = continuousLoader;
        this.dispatcher = dispatcher;
    }

    /**
     * message is used only as the log text; the wait, until the loader's config version differs
     * from version, runs on the dispatcher.
     */
    public final Object start(int version, String message, Continuation<? super Unit> continuation) {
        // the message is logged only on the first call
        if (!this.logged) {
            GarsavanLogger.INSTANCE.logInfo("ContinuousLoadingStrategy", message);
            this.logged = true;
        }
        Object withContext = BuildersKt.withContext(this.dispatcher, new AdLoadWithContext(this.loader, version), continuation);
        // The suspended marker must pass up unchanged. Any completed result is dropped and
        // replaced by Unit.
        if (withContext == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return withContext;
        }
        return Unit.INSTANCE;
    }
}
