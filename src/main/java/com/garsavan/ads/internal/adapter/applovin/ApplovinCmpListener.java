/*
 * Adapts AppLovin's CMP completion listener to a one-argument callback that receives the error
 * message, or null when there is no error.
 */
package com.garsavan.ads.internal.adapter.applovin;

import com.applovin.sdk.AppLovinCmpError;
import com.applovin.sdk.AppLovinCmpService;
import com.garsavan.internal.util.GarsavanLogger;

import kotlin.jvm.functions.Function1;

/**
 * Forwards Applovin CMP completion results to a callback.
 */
public final class ApplovinCmpListener implements AppLovinCmpService.OnCompletedListener {
    public final Function1 cmpCallback;

    public ApplovinCmpListener(Function1 cmpCallback) {
        this.cmpCallback = cmpCallback;
    }

    @Override
    public void onCompleted(AppLovinCmpError error) {
        // Stays null, so a null error passes null to the callback, while a non-null error is
        // logged and its message passed on.
        String errorMessage = null;
        if (error != null) {
            GarsavanLogger.INSTANCE.logError("ApplovinFunctions", "" + "showCmpForExistingUserWithCallback error: " + error.getMessage(), null, false);
        }
        String message = error != null ? error.getMessage() : errorMessage;
        Function1 cmpCallback = this.cmpCallback;
        cmpCallback.invoke(message);
    }
}
