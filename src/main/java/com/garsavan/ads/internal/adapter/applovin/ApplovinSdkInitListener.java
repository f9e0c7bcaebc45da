/*
 * Bridges AppLovin's initialization callback to the initializer's state and to a suspended
 * coroutine. When the SDK reports it is ready, the listener sets initializedFlow to true and logs
 * the configuration. It then posts the initializer's optional init callback with the country code
 * to the main thread, and finally resumes the waiting continuation with the configuration if it is
 * still active.
 */
package com.garsavan.ads.internal.adapter.applovin;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.garsavan.internal.util.GarsavanLogger;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;

public final class ApplovinSdkInitListener implements AppLovinSdk.SdkInitializationListener {
    public final ApplovinInitializer initializer;
    /**
     * The continuation suspended while waiting for initialization; it is resumed at most once,
     * from onSdkInitialized.
     */
    public final CancellableContinuation continuation;

    public ApplovinSdkInitListener(ApplovinInitializer initializer, CancellableContinuation continuation) {
        this.initializer = initializer;
        this.continuation = continuation;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        // The flag is set before the callback is posted and the continuation is resumed, so code
        // triggered by either already sees the SDK as initialized.
        this.initializer.initializedFlow.setValue(Boolean.TRUE);
        GarsavanLogger.INSTANCE.logInfo("ApplovinInitializer", "Applovin SDK initialized with config: " + configuration);
        Function1 callback = this.initializer.getInitCallback();
        if (callback != null) {
            ApplovinInitializer initializer = this.initializer;
            // Posting to the main looper runs the callback on the main thread whichever thread
            // delivered initialization; the country code is read when the posted task runs, not at
            // post time.
            new Handler(Looper.getMainLooper()).post(() -> callback.invoke(initializer.getCountryCode()));
        }
        CancellableContinuation continuation = this.continuation;
        // The check skips a continuation that has already been cancelled or completed, so a late
        // SDK callback does not resume it.
        if (continuation.isActive()) {
            // A successful kotlin.Result is the value itself.
            continuation.resumeWith(configuration);
        }
    }
}
