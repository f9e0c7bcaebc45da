/*
 * Runs one control action on an ApplovinAdView's current MaxAdView as a coroutine body: tear down,
 * start auto refresh or stop auto refresh, chosen by a kind code fixed at construction.
 * ApplovinAdView launches it in its main-dispatcher scope, so each action touches the MaxAdView on
 * the main thread. None of the actions suspend, so invokeSuspend runs straight through once and
 * returns Unit.
 */
package com.garsavan.ads.internal.adapter.applovin;

import com.applovin.mediation.ads.MaxAdView;
import com.garsavan.internal.util.GarsavanLogger;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class AdViewControlCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // 0: destroy, 1: start auto refresh, other: stop auto refresh
    public final int kind;
    public final ApplovinAdView view;

    public AdViewControlCoroutine(ApplovinAdView view, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ApplovinAdView view = this.view;
        // The kind is copied into the fresh instance as 0 to 0, 1 to 1 and anything else to 2, so
        // an unknown code behaves as stop auto refresh.
        switch (kind) {
            case 0: return new AdViewControlCoroutine(view, completion, 0);
            case 1: return new AdViewControlCoroutine(view, completion, 1);
            default: return new AdViewControlCoroutine(view, completion, 2);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        Continuation continuation = (Continuation) p2;
        switch (kind) {
            // invoke always builds a new instance bound to the given continuation and runs its
            // body with Unit as the initial result.
            case 0: return ((AdViewControlCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1: return ((AdViewControlCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            default: return ((AdViewControlCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ApplovinAdView view = this.view;
        switch (kind) {
            case 0:
                // Rethrows if the coroutine was resumed with a failure; on the normal path the
                // result is Unit and nothing happens.
                ResultKt.throwOnFailure($result);
                MaxAdView max = view.getMaxAdView();
                if (max != null) {
                    // Listeners are cleared before destroy so no later event reaches this view;
                    // the view is then detached from the layout and the field nulled, so a second
                    // destroy finds null and does nothing.
                    max.setListener(null);
                    max.setRevenueListener(null);
                    max.setAdReviewListener(null);
                    max.destroy();
                    view.removeView(max);
                    view.setMaxAdView(null);
                }
                break;
            case 1:
                ResultKt.throwOnFailure($result);
                MaxAdView maxStart = view.getMaxAdView();
                if (maxStart != null) {
                    maxStart.startAutoRefresh();
                } else {
                    // With no MaxAdView, because it was never loaded or was destroyed, the request
                    // is only logged, not saved for a later load.
                    GarsavanLogger.INSTANCE.logWarning("ApplovinAdView", "startAutoRefresh called but maxAdView is null", null);
                }
                break;
            default:
                ResultKt.throwOnFailure($result);
                MaxAdView maxStop = view.getMaxAdView();
                if (maxStop != null) {
                    // This extra parameter is set before the stop call and is not removed by
                    // startAutoRefresh, so it stays on the MaxAdView afterwards.
                    maxStop.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                    maxStop.stopAutoRefresh();
                } else {
                    GarsavanLogger.INSTANCE.logWarning("ApplovinAdView", "stopAutoRefresh called but maxAdView is null", null);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
