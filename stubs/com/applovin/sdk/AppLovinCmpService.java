// Stand-in for the AppLovin MAX SDK's CMP service (com.applovin:applovin-sdk): a supported CMP is
// present, and its flow for an existing user completes without error on the main looper.
package com.applovin.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinCmpService {

    AppLovinCmpService() {
    }

    public boolean hasSupportedCmp() {
        return true;
    }

    public void showCmpForExistingUser(Activity activity, OnCompletedListener listener) {
        // No consent form is shown and the activity is ignored.
        new Handler(Looper.getMainLooper()).post(() -> listener.onCompleted(null));
    }

    public interface OnCompletedListener {
        void onCompleted(AppLovinCmpError error);
    }
}
