/*
 * Exposes the Compose lambda held in FullscreenAdContinuation.composableLambda as a static field
 * of this holder class.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class NativeAdComposables {
    public static final ComposableLambdaImpl composable = FullscreenAdContinuation.composableLambda;
}
