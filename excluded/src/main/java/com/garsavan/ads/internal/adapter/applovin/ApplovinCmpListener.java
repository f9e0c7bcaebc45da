package com.garsavan.ads.internal.adapter.applovin;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.applovin.sdk.AppLovinCmpError;
import com.applovin.sdk.AppLovinCmpService;
import com.garsavan.internal.util.GarsavanLogger;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.z;

import kotlin.jvm.functions.Function1;

import unnamed.Lazy2;

/**
 * Forwards Applovin CMP completion results and window insets to a callback.
 */
public final class ApplovinCmpListener implements AppLovinCmpService.OnCompletedListener, OnApplyWindowInsetsListener {
    public final Function1 cmpCallback;

    public ApplovinCmpListener(Function1 cmpCallback) {
        this.cmpCallback = cmpCallback;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        // Insets and cmpCallback go to z.a, and its return value becomes this listener's result.
        return z.a(this.cmpCallback, v, windowInsets);
    }

    @Override
    public void onCompleted(AppLovinCmpError error) {
        // Stays null on success, so the callback gets null when there is no error.
        String errorMessage = null;
        if (error != null) {
            Lazy2 mainHandler = GarsavanLogger.mainHandler;
            // Logged before the callback runs. error.getMessage() can itself be null, so the
            // callback may get null even after an error.
            GarsavanLogger.logErrorDefault(12, null, "ApplovinFunctions", "" + "showCmpForExistingUserWithCallback error: " + error.getMessage());
        }
        String message = error != null ? error.getMessage() : errorMessage;
        Function1 cmpCallback = this.cmpCallback;
        // Invoked on whichever thread delivers onCompleted. No thread switch happens here.
        cmpCallback.invoke(message);
    }
}
