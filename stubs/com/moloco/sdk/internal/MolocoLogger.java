// Stands in for the Moloco SDK's logger (com.moloco.sdk.internal.MolocoLogger), which no registry
// serves; only the call the first commit's Moloco files make.
package com.moloco.sdk.internal;

import android.util.Log;

public final class MolocoLogger {
    private MolocoLogger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
