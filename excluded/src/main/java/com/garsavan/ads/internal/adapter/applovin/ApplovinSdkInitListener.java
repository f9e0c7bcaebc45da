package com.garsavan.ads.internal.adapter.applovin;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.garsavan.internal.util.GarsavanLogger;

import kotlin.jvm.functions.Function1;

import unnamed.ResultCompanion;
import unnamed.Result;
import unnamed.CancellableContinuation;

/**
 * This bridges the SDK's initialization callback to a suspended caller and to the optional
 * initCallback.
 */
public final class ApplovinSdkInitListener implements AppLovinSdk.SdkInitializationListener {
    public final ApplovinInitializer initializer;
    public final CancellableContinuation continuation;

    public ApplovinSdkInitListener(ApplovinInitializer initializer, CancellableContinuation continuation) {
        this.initializer = initializer;
        this.continuation = continuation;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        // The flow is set to true before the callback and the continuation run, so both observe
        // the SDK as initialized.
        this.initializer.initializedFlow.updateState(null, Boolean.TRUE);
        GarsavanLogger.logInfo("ApplovinInitializer", "Applovin SDK initialized with config: " + configuration);
        Function1 callback = this.initializer.initCallback;
        if (callback != null) {
            // initCallback is posted to the main looper, so it runs later on the main thread
            // whatever thread calls this listener.
            new Handler(Looper.getMainLooper()).post(new com.appsflyer.a(this.initializer, callback));
        }
        CancellableContinuation continuation = this.continuation;
        // This check keeps a cancelled or already completed waiter from being resumed.
        if (continuation.isActive()) {
            ResultCompanion companion = Result.Companion;
            continuation.resumeWith(configuration);
        }
    }
}
