/*
 * Provides the ad renderer service through a lazy holder built by InternalServiceFactory index 19.
 * It also builds a media-related j0 from the media manager and the error reporter.
 */
package com.moloco.sdk.service_locator;

import com.facebook.internal.j0;
import com.moloco.sdk.internal.InternalServiceFactory;
import com.moloco.sdk.internal.error.ErrorReporter;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaManager;

import unnamed.Lazy2;
import unnamed.LazyKt;

public abstract class AdRendererLocator {

    public static final Lazy2 rendererService = LazyKt.lazy(new InternalServiceFactory(19));

    /**
     * Creates a new j0 on every call, after reading the media manager and error reporter from
     * their own locators.
     */
    public static j0 createMediaHelper() {
        MediaManager mediaManager = MediaLocator.mediaManager();
        ErrorReporter errorReporter = ServiceLocator.errorReporter();
        return new j0(15, mediaManager, errorReporter);
    }
}
