/*
 * Adapts a one-argument Kotlin function to CMP completion: the argument is cast to a String error
 * and handed, with the stored callback, to a UnityBridge notifier chosen by flowType.
 */
package com.garsavan.unity_bridge;

import com.garsavan.ads.GarsavanAdsShowCmpCallback;

import kotlin.jvm.functions.Function1;

/**
 * Forwards the CMP result string to the matching {@link UnityBridge} handler.
 */
public final class CmpCallbackInvoker implements Function1 {
    public final int flowType;
    public final GarsavanAdsShowCmpCallback callback;

    public CmpCallbackInvoker(final GarsavanAdsShowCmpCallback callback, final int flowType) {
        this.flowType = flowType;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object o) {
        String error = (String) o;
        switch (flowType) {
            case 0:
                return UnityBridge.notifyCmpFlowComplete(callback, error);
            // Every flowType other than 0 goes to the existing-user notifier.
            default:
                return UnityBridge.notifyExistingUserCmpComplete(callback, error);
        }
    }
}
