package com.garsavan.ads.internal.adapter;

import kotlin.Unit;

import com.garsavan.internal.util.GarsavanLogger;

import unnamed.ContinuousLoader;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineSingletons;
import unnamed.PipelineContinuation;
import unnamed.ScopeProvider;

public final class ContinuousLoadingStrategy {


    public final ContinuousLoader loader;

    public final ScopeProvider scopeProvider;

    public boolean logged;

    public ContinuousLoadingStrategy(ContinuousLoader continuousLoader, ScopeProvider scopeProvider) {
        this.loader = continuousLoader;
        this.scopeProvider = scopeProvider;
    }

    /**
     * garsavanAd is used only as the log text; adType goes to the load, which runs on the scope
     * provider's dispatcher.
     */
    public final Object start(int adType, String garsavanAd, PipelineContinuation continuation) {
        // the message is logged only on the first call
        if (!this.logged) {
            GarsavanLogger.logInfo("ContinuousLoadingStrategy", garsavanAd);
            this.logged = true;
        }
        Object withContext = CoroutineBuilders.withContext(this.scopeProvider.dispatcher(), new AdLoadWithContext(this.loader, adType, null), continuation);
        // The suspended marker must pass up unchanged. Any completed result is dropped and
        // replaced by Unit.
        if (withContext == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return withContext;
        }
        return Unit.INSTANCE;
    }
}
