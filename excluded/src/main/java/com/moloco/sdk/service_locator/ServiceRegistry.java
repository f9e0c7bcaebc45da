/*
 * Ties ServiceFactory indices to the crash-reporting services. Eight fields are lazy holders read
 * through getValue(), while crashConfigFactory stays a bare factory that other cases pass along.
 */
package com.moloco.sdk.service_locator;

import unnamed.Lazy2;
import unnamed.LazyKt;

public abstract class ServiceRegistry {

    public static final Lazy2 crashEndpoint = LazyKt.lazy(new ServiceFactory(1));

    public static final Lazy2 crashHandler = LazyKt.lazy(new ServiceFactory(3));

    /**
     * Kept outside a holder, so each invoke() re-runs the case 4 lookup and its fallback to
     * CrashConfig.DEFAULT.
     */
    public static final ServiceFactory crashConfigFactory = new ServiceFactory(4);

    public static final Lazy2 crashReportRepository = LazyKt.lazy(new ServiceFactory(5));

    public static final Lazy2 deliveryScheduler = LazyKt.lazy(new ServiceFactory(6));

    public static final Lazy2 crashReportSender = LazyKt.lazy(new ServiceFactory(7));

    public static final Lazy2 crashReportMetrics = LazyKt.lazy(new ServiceFactory(8));

    public static final Lazy2 anrDetector = LazyKt.lazy(new ServiceFactory(9));

    public static final Lazy2 crashReportingManager = LazyKt.lazy(new ServiceFactory(10));
}
