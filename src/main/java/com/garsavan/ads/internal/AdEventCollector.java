package com.garsavan.ads.internal;

import android.os.Handler;

import com.garsavan.ads.CallbackDelivery;
import com.garsavan.ads.GarsavanAdFormatType;
import com.garsavan.ads.GarsavanAdInternal;
import com.garsavan.ads.GarsavanAdInternalDto;
import com.garsavan.ads.GarsavanAds;
import com.garsavan.ads.GarsavanAdsShowCallback;
import com.garsavan.ads.internal.adapter.AdEvent;
import com.garsavan.ads.internal.adapter.Clicked;
import com.garsavan.ads.internal.adapter.Failed;
import com.garsavan.ads.internal.adapter.Hidden;
import com.garsavan.ads.internal.adapter.Revenue;
import com.garsavan.ads.internal.adapter.Reward;
import com.garsavan.ads.internal.adapter.ServedAdSnapshot;
import com.garsavan.ads.internal.adapter.Shown;
import com.garsavan.internal.util.GarsavanLogger;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the show events of one ad and forwards them to a {@link GarsavanAdsShowCallback}
 * through {@link #handler}, launching the matching report jobs in the owner's scope.
 */
public final class AdEventCollector implements FlowCollector<Object> {
    public final Handler handler;

    public final GarsavanAdsImpl owner;

    public final GarsavanAdsShowCallback showCallback;

    public final GarsavanAdFormatType formatType;

    public final boolean verbose;

    public final ServedAdSnapshot adapter;

    public AdEventCollector(Handler handler, GarsavanAdsImpl owner, GarsavanAdsShowCallback showCallback, GarsavanAdFormatType formatType, boolean verbose, ServedAdSnapshot adapter) {
        this.handler = handler;
        this.owner = owner;
        this.showCallback = showCallback;
        this.formatType = formatType;
        this.verbose = verbose;
        this.adapter = adapter;
    }

    /**
     * Handles one upstream emission.
     *
     * <p>Dispatches by emission variant:
     * <ul>
     *   <li>{@code Shown} — posted to the handler as
     *       {@link GarsavanAdsShowCallback#onAdShowSuccess}.</li>
     *   <li>{@code Clicked} — launches the click report job, then posts
     *       {@link GarsavanAdsShowCallback#onAdClicked}.</li>
     *   <li>{@code Revenue} — launches the revenue report job, then delivers
     *       {@link GarsavanAdsShowCallback#onAdRevenuePaid} on the main thread or
     *       directly, as set by the revenue {@link CallbackDelivery}.</li>
     *   <li>{@code Rewarded} — reward callback posted only for the REWARD format.</li>
     *   <li>{@code Hidden} — launches the report job, clears the pools, posts
     *       {@link GarsavanAdsShowCallback#onAdRewarded} for an interstitial shown as REWARD,
     *       and posts {@link GarsavanAdsShowCallback#onAdHidden}.</li>
     *   <li>{@code Failed} — launches the report job, clears the pools and posts
     *       the failure to the callback.</li>
     * </ul>
     *
     * <p>After a hidden or failed event the collecting coroutine is checked to still be active.
     */
    @Override
    public final Object emit(Object value, Continuation<? super Unit> continuation) {
        // A value that is not an AdEvent throws ClassCastException here, before any branch
        // runs.
        AdEvent event = (AdEvent) value;
        GarsavanAdsImpl owner = this.owner;
        CoroutineScope scope = owner.scope;
        boolean verbose = this.verbose;
        GarsavanAdFormatType formatType = this.formatType;
        Handler handler = this.handler;
        GarsavanAdsShowCallback showCallback = this.showCallback;
        if (event instanceof Shown) {
            // A shown event launches no report job here; it only posts the callback.
            handler.post(new AdShowNotifier(showCallback, event, 0));
        } else if (event instanceof Clicked) {
            GarsavanAdInternalDto dto = ((Clicked) event).garsavanAd;
            // The report job is launched before the callback is posted. Neither waits for the
            // other.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (s, c) -> AdDtoReportContinuation.INSTANCE.reportClickDto(owner, dto, verbose, c));
            handler.post(new AdShowEventNotifier(showCallback, dto, 0));
        } else if (event instanceof Revenue) {
            ServedAdSnapshot showInfo = this.adapter;
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (s, c) -> AdEventReportContinuation.INSTANCE.reportRevenue(owner, formatType, verbose, event, showInfo, c));
            // Delivery mode is read for each revenue event, so a change takes effect from the next
            // event.
            CallbackDelivery revenueCallbackDelivery = GarsavanAds.Companion.getRevenueCallbackDelivery();
            switch (revenueCallbackDelivery) {
                case MAIN_THREAD: {
                    handler.post(new AdShowNotifier(showCallback, event, 1));
                    break;
                }
                // The callback runs inline on the collecting coroutine, so emit does not return,
                // and the next event waits, until the consumer returns.
                case NATIVE_THREAD: {
                    try {
                        showCallback.onAdRevenuePaid(((Revenue) event).garsavanAd);
                    } catch (Throwable th) {
                        // Swallow and log so a throwing consumer callback cannot break the show flow.
                        GarsavanLogger.INSTANCE.logError("GarsavanAds", "onAdRevenuePaid handler threw during NATIVE_THREAD delivery: " + th.getMessage(), th, false);
                    }
                    break;
                }
                default: {
                    // Any other delivery value ends here, after the revenue report job has already
                    // been launched.
                    throw new NoWhenBranchMatchedException();
                }
            }
        } else if (event instanceof Reward) {
            // Reward events for non-REWARD formats are dropped: no callback and no report job.
            if (formatType != GarsavanAdFormatType.REWARD) {
            } else {
                handler.post(new AdShowNotifier(showCallback, event, 2));
            }
        } else if (event instanceof Hidden) {
            GarsavanAdInternalDto dto = ((Hidden) event).garsavanAd;
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (s, c) -> AdDtoReportContinuation.INSTANCE.reportDismissDto(owner, dto, verbose, c));
            // Pools are cleared synchronously, before any hide callback is posted.
            GarsavanAdsImpl.clearPoolsOnShow(owner, formatType, dto);
            // When a REWARD request is filled by an ad whose format is "INTER", onAdRewarded is
            // posted ahead of onAdHidden, and the handler runs them in that order.
            if (formatType == GarsavanAdFormatType.REWARD && "INTER".equals(dto.getAdFormat())) {
                handler.post(new AdShowEventNotifier(showCallback, dto, 1));
            }
            handler.post(new AdShowEventNotifier(showCallback, dto, 2));
            // If the collecting job is cancelled this throws and stops collection. The callbacks
            // above are already posted.
            JobKt.ensureActive(continuation.getContext());
        } else {
            // Only Failed remains; any other event type ends in fail without a report job or
            // callback.
            if (!(event instanceof Failed)) {
                throw new NoWhenBranchMatchedException();
            }
            GarsavanAdInternal garsavanAd = ((Failed) event).getGarsavanAd();
            // Failed carries the ad model itself rather than a dto, and the event is passed along
            // with it.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (s, c) -> AdEventReportContinuation.INSTANCE.reportShowFailed(owner, garsavanAd, formatType, verbose, event, c));
            GarsavanAdsImpl.clearPoolsOnShow(owner, formatType, garsavanAd);
            handler.post(new AdShowFailedNotifier(showCallback, garsavanAd, verbose, event));
            JobKt.ensureActive(continuation.getContext());
        }
        // Every handled event returns Unit.
        return Unit.INSTANCE;
    }
}
