/*
 * Runs as a coroutine lambda that reads the Google Play services advertising id through the
 * Context held by DeviceContextHelper. create builds a fresh instance bound to a CoroutineScope,
 * invoke runs that instance at once with Unit, and invokeSuspend does the lookup in one step with
 * no suspension point. Exceptions thrown by the lookup are wrapped into a Result failure rather
 * than escaping.
 */
package com.garsavan.internal.service;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class AdvertisingIdFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final DeviceContextHelper this$0;

    public AdvertisingIdFetcher(DeviceContextHelper deviceContextHelper, Continuation continuation) {
        // Arity 2 matches the two inputs, the scope and the continuation.
        super(2, continuation);
        this.this$0 = deviceContextHelper;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AdvertisingIdFetcher advertisingIdFetcher = new AdvertisingIdFetcher(this.this$0, continuation);
        // The scope is stored on the new instance so invokeSuspend can read it from L$0.
        advertisingIdFetcher.L$0 = obj;
        return advertisingIdFetcher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AdvertisingIdFetcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Yields the advertising id, or null when ad tracking is limited or the lookup fails.
    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        // Rethrows when the coroutine was resumed with a failure, before any lookup starts.
        ResultKt.throwOnFailure(obj);
        final CoroutineScope scope = (CoroutineScope) this.L$0;
        DeviceContextHelper deviceContextHelper = this.this$0;
        try {
            Result.Companion companion = Result.Companion;
            // A blocking call into Play services; anything it throws is caught below.
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(deviceContextHelper.context);
            result = !advertisingIdInfo.isLimitAdTrackingEnabled() ? advertisingIdInfo.getId() : null;
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            // Catching Throwable turns every failure, errors included, into a Result.Failure
            // value.
            result = ResultKt.createFailure(th);
        }
        // A failure maps to null, so callers can't tell a failed lookup from limited ad tracking.
        return !(result instanceof Result.Failure) ? result : null;
    }
}
