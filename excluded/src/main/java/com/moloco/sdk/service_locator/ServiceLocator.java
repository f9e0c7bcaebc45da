/*
 * Holds six lazy holders for ad, event, error and bid-session services, each built by an
 * InternalServiceFactory index from 20 to 25. It offers typed accessors for three of them. Each
 * accessor casts getValue() to its declared type, so a factory index that produced another type
 * would fail with ClassCastException at the call site.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.InternalServiceFactory;
import com.moloco.sdk.internal.bidsession.BidSessionProvider;
import com.moloco.sdk.internal.error.ErrorReporter;
import com.moloco.sdk.internal.services.EventService;

import unnamed.Lazy2;
import unnamed.LazyKt;

public abstract class ServiceLocator {

    public static final Lazy2 adFactory = LazyKt.lazy(new InternalServiceFactory(20));

    public static final Lazy2 adLoadService = LazyKt.lazy(new InternalServiceFactory(21));

    public static final Lazy2 eventService = LazyKt.lazy(new InternalServiceFactory(22));

    public static final Lazy2 errorReporter = LazyKt.lazy(new InternalServiceFactory(23));

    public static final Lazy2 adCacheService = LazyKt.lazy(new InternalServiceFactory(24));

    public static final Lazy2 bidSessionProvider = LazyKt.lazy(new InternalServiceFactory(25));

    public static EventService eventService() {
        return (EventService) eventService.getValue();
    }

    public static BidSessionProvider bidSessionProvider() {
        return (BidSessionProvider) bidSessionProvider.getValue();
    }

    /**
     * ServiceFactory cases 23 and AdRendererLocator.createMediaHelper obtain the error reporter
     * through this accessor.
     */
    public static ErrorReporter errorReporter() {
        return (ErrorReporter) errorReporter.getValue();
    }
}
