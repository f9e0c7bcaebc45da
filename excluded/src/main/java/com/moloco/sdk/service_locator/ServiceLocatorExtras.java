/*
 * Holds two more lazy holders, built by InternalServiceFactory indices 26 and 27.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.InternalServiceFactory;

import unnamed.Lazy2;
import unnamed.LazyKt;

public abstract class ServiceLocatorExtras {

    public static final Lazy2 deviceService = LazyKt.lazy(new InternalServiceFactory(26));

    public static final Lazy2 trackingService = LazyKt.lazy(new InternalServiceFactory(27));
}
