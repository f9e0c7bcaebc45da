/*
 * Runs one action on an ApplovinAdView as a coroutine on the view's scope. create copies the three
 * fields into a fresh instance for each start, invoke runs it at once, and invokeSuspend
 * dispatches on kind. A load destroys the previous MaxAdView and builds a new one, so settings
 * made on the view beforehand (parameters, placement, custom data, listener) reach the new ad only
 * through the fields that load copies. The listeners of each load capture that load's identifier,
 * and the old view's listeners are cleared, so late callbacks from it reach neither events nor the
 * publisher.
 */
package com.garsavan.ads.internal.adapter.applovin;

import android.os.Handler;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.garsavan.ads.GarsavanAdInternalDto;
import com.garsavan.ads.GarsavanAdKt;
import com.garsavan.ads.GarsavanAdsAdViewCallback;
import com.garsavan.ads.internal.AdViewEventTracker;
import com.garsavan.ads.internal.ConsentSnapshot;

import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Coroutine body that acts on the view on its scope. The kind chooses the action and the type of
 * argument: 2 loads (a main-looper Handler), 3 sets the custom data (a String), 4 sets the
 * listener (a GarsavanAdsAdViewCallback).
 */
public final class AdViewActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApplovinAdView view;
    public final Object argument;
    public final int kind;

    public AdViewActionCoroutine(ApplovinAdView view, Object argument, Continuation completion, int kind) {
        // The 2 is the lambda's arity: the scope and the continuation.
        super(2, completion);
        this.view = view;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each start gets its own instance, so one action object can be launched more than once
        // without sharing continuation state.
        return new AdViewActionCoroutine(view, argument, completion, kind);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invokeSuspend has no suspension point, so the whole action completes within this call.
        return ((AdViewActionCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failure passed in as the resume value is rethrown before any action runs.
        ResultKt.throwOnFailure($result);
        switch (kind) {
            case 2:
                load((Handler) argument);
                break;
            case 3: {
                // Kept for the next load and applied to the current MaxAdView, if any.
                String customData = (String) argument;
                view.extraData = customData;
                MaxAdView max = view.getMaxAdView();
                if (max != null) {
                    max.setCustomData(customData);
                }
                break;
            }
            // Every kind other than 2 and 3, including 4, sets the listener, so the argument must
            // then be the publisher callback.
            default:
                view.adViewCallback = (GarsavanAdsAdViewCallback) argument;
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Replaces any previous MaxAdView with a new one for the view's ad unit, with the listeners,
     * the parameters, the placement and the custom data set so far, and loads it. Publisher
     * callbacks are posted to handler.
     */
    private void load(Handler handler) {
        // A new identifier for each load; the listeners give it to the ads as request and load id.
        String loadId = view.eventService.getIdentifier();
        // The consent snapshot that this load's events carry.
        view.adState = view.provider.invoke();

        // The old view is detached from its listeners before destroy, so no late callback from it
        // reaches the publisher or the tracker.
        MaxAdView previous = view.getMaxAdView();
        if (previous != null) {
            previous.setListener(null);
            previous.setRevenueListener(null);
            previous.setAdReviewListener(null);
            previous.destroy();
            view.removeView(previous);
            view.setMaxAdView(null);
        }

        // Banners are anchored adaptive, over the override width or else the screen width; MRECs
        // are never adaptive. A configuration the SDK can't build (null) gives a plain banner.
        MaxAdViewConfiguration configuration = null;
        // For example, with no override on a 1080 px wide screen at density 2.75, pxToDp gives
        // about 393 dp, and eventHandler turns that width into the configuration.
        if (view.adaptiveEnabled) {
            Integer width = view.adaptiveWidth;
            if (width == null) {
                width = AppLovinSdkUtils.pxToDp(view.getContext(), view.getResources().getDisplayMetrics().widthPixels);
            }
            configuration = (MaxAdViewConfiguration) view.eventHandler.invoke(width);
        }
        // adWidthCalculator builds the MaxAdView from the view's ad unit and the configuration,
        // which may be null.
        MaxAdView max = view.adWidthCalculator.invoke(view.adUnitId, configuration);

        // The listener gets this load's id and the handler, so its callbacks carry the same id as
        // the revenue events below.
        max.setListener(new ApplovinAdViewListener(loadId, view, handler));
        max.setRevenueListener(ad -> {
            GarsavanAdInternalDto dto = AdMapperKt.toInternalDto(ad, loadId, loadId, null, null);
            // Revenue is reported with the consent that the paying fill was loaded under.
            ConsentSnapshot consent = view.localAdState;
            AdViewEventTracker tracker = view.tracker;
            // The impression is tracked on the tracker's scope, separate from the publisher post,
            // so it is reported whether or not a listener is set.
            BuildersKt.launch(tracker.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (s, c) -> tracker.trackImpression(dto, consent, c));
            // The listener is read when the post runs, so a listener cleared by then gets nothing.
            handler.post(() -> {
                GarsavanAdsAdViewCallback callback = view.adViewCallback;
                if (callback != null) {
                    callback.onAdRevenuePaid(GarsavanAdKt.toGarsavanAd(dto));
                }
            });
        });
        AdEventDispatcher dispatcher = view.dispatcher;
        // Without a dispatcher, this load gets no ad review listener.
        if (dispatcher != null) {
            // The dispatcher reports the ad's own request id, so it gets the one the view's other
            // events carry.
            max.setAdReviewListener((creativeId, ad) ->
                    dispatcher.dispatchAdResult(creativeId, AdMapperKt.toInternalDto(ad, view.tracker.requestId, loadId, null, null)));
        }
        // The stored parameters are replayed onto each new MaxAdView, because the previous one was
        // destroyed along with its settings.
        for (Map.Entry<String, String> parameter : view.extraParameters.entrySet()) {
            max.setExtraParameter(parameter.getKey(), parameter.getValue());
        }
        for (Map.Entry<String, Object> parameter : view.localExtraParameters.entrySet()) {
            max.setLocalExtraParameter(parameter.getKey(), parameter.getValue());
        }
        // Placement and custom data are replayed the same way; extraData is the value last set by
        // a kind 3 action.
        max.setPlacement(view.placement);
        max.setCustomData(view.extraData);

        // Stored before the load starts, so a later kind 3 action and the next load find this
        // view.
        view.setMaxAdView(max);
        // Full width; the height follows the ad's content.
        view.addView(max, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // loadAd comes last, once every listener and parameter is in place, so even the first
        // callback sees them.
        max.loadAd();
    }
}
