/*
 * Wraps an AppLovin MaxAdView as a banner or MREC ad view. Most public calls, such as load,
 * destroy, refresh control, listener, custom data and extra parameters, are turned into coroutines
 * launched on a main-dispatcher scope owned by the view, so the MaxAdView and the parameter maps
 * are touched on the main thread. The live MaxAdView sits in maxAdView: AdViewControlCoroutine
 * reads and clears it, while the other actions go through AdViewActionCoroutine with a kind code.
 * Placement and adaptive width are volatile fields set directly on the caller's thread.
 */
package com.garsavan.ads.internal.adapter.applovin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.ads.MaxAdView;
import com.garsavan.ads.GarsavanAdFormatType;
import com.garsavan.ads.GarsavanAdView;
import com.garsavan.ads.GarsavanAdsAdViewCallback;
import com.garsavan.ads.internal.AdViewEventTracker;
import com.garsavan.ads.internal.ConsentSnapshot;
import com.garsavan.internal.service.ServiceIdentifier;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.MapperFunction;

/**
 * Applovin implementation of [GarsavanAdView].
 */
public final class ApplovinAdView extends GarsavanAdView {

    // Identity
    public final String adUnitId;
    public final GarsavanAdFormatType format;
    public final boolean adaptiveEnabled;
    // Config & consent
    public final AdViewEventTracker tracker;
    /**
     * Both snapshots start with both flags false; they are volatile so a replacement written on
     * one thread is seen by readers on another.
     */
    public volatile ConsentSnapshot adState;
    public volatile ConsentSnapshot localAdState;

    // Service access
    public final ServiceIdentifier eventService;
    public final Function0<ConsentSnapshot> provider;
    public final AdEventDispatcher dispatcher;
    public final Function2<String, MaxAdViewConfiguration, MaxAdView> adWidthCalculator;
    public final Function1 eventHandler;

    // Coroutine scope
    public final CoroutineScope scope;
    public final String formatName;

    // Ad state
    public MaxAdView maxAdView;
    /**
     * Volatile because CallbackRunnable reads it when it runs, which can be later than, and on a
     * different path from, the write.
     */
    public volatile GarsavanAdsAdViewCallback adViewCallback;
    /**
     * Insertion-ordered maps that are written only inside coroutines on this view's
     * main-dispatcher scope.
     */
    public final LinkedHashMap<String, String> extraParameters;
    public final LinkedHashMap<String, Object> localExtraParameters;

    public volatile String placement;
    public String extraData;
    /**
     * Null means no override; setAdaptiveWidthOverride$ads_release stores only positive values
     * here.
     */
    public volatile Integer adaptiveWidth;

    /**
     * @param context [Context] (often an Activity)
     * @param adUnitId Your Applovin ad unit ID
     * @param format Ad format (BANNER or MREC)
     */
    public ApplovinAdView(Context context, String adUnitId, GarsavanAdFormatType format, boolean adaptiveEnabled, AdViewEventTracker tracker, ServiceIdentifier eventService, Function0<ConsentSnapshot> provider, AdEventDispatcher dispatcher) {
        super(context);
        // Built from format and context before the null checks below run. Despite its name it makes
        // the MaxAdView of a load from the ad unit id and the adaptive configuration, if any.
        MaxAdFormat maxFormat = format == GarsavanAdFormatType.MREC ? MaxAdFormat.MREC : MaxAdFormat.BANNER;
        Function2<String, MaxAdViewConfiguration, MaxAdView> adWidthCalculator =
                (id, configuration) -> new MaxAdView(id, maxFormat, configuration, context);
        MapperFunction eventHandler = new MapperFunction(21);
        // A null adUnitId or eventService throws here. A null format is not rejected: it maps to
        // BANNER above and to "Banner" below.
        adUnitId.getClass();
        eventService.getClass();
        this.adUnitId = adUnitId;
        this.format = format;
        this.adaptiveEnabled = adaptiveEnabled;
        this.tracker = tracker;
        this.eventService = eventService;
        this.provider = provider;
        this.dispatcher = dispatcher;
        this.adWidthCalculator = adWidthCalculator;
        this.eventHandler = eventHandler;
        // Every launch in this class uses this scope, so all queued work runs on the main thread.
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        this.formatName = format == GarsavanAdFormatType.MREC ? "MREC" : "Banner";
        this.extraParameters = new LinkedHashMap<>();
        this.localExtraParameters = new LinkedHashMap<>();
        boolean readyUsesMax = false;
        this.adState = new ConsentSnapshot(readyUsesMax, readyUsesMax);
        boolean usesMax = false;
        this.localAdState = new ConsentSnapshot(usesMax, usesMax);
    }

    @VisibleForTesting
    public static void getMaxAdView$annotations() {
    }

    @Override
    public final void destroy() {
        // Teardown is queued, not immediate: destroy returns before the MaxAdView is released, and
        // control calls that run after it find maxAdView null and only log a warning.
        BuildersKt.launch(
                this.scope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new AdViewControlCoroutine(this, null, 0)
        );
    }

    @Nullable
    public final MaxAdView getMaxAdView() {
        return this.maxAdView;
    }

    @Override
    public final void load() {
        // The main-looper Handler is created on the caller's thread and passed into the load
        // coroutine with kind 2.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        BuildersKt.launch(
                this.scope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new AdViewActionCoroutine(this, mainHandler, null, 2)
        );
    }

    @Override
    public void setAdaptiveWidthOverride$ads_release(@Nullable Integer maxWidthDp) {
        // Zero or negative widths clear the override, for example 0 gives null, -5 gives null and
        // 320 stays 320.
        this.adaptiveWidth = (maxWidthDp == null || maxWidthDp <= 0) ? null : maxWidthDp;
    }

    @Override
    public void setCustomData(@Nullable String customData) {
        // Custom data is handed to AdViewActionCoroutine with kind 3 and is not stored on this
        // view directly.
        BuildersKt.launch(
                this.scope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new AdViewActionCoroutine(this, customData, null, 3)
        );
    }

    @Override
    public final void setExtraParameterForKey(String key, String value) {
        // A null key throws on the calling thread before anything is launched; a null value is
        // stored and forwarded as it is.
        key.getClass();
        BuildersKt.launch(
                this.scope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (s, c) -> {
                    // Kept for the next load and applied to the current MaxAdView, if any.
                    this.extraParameters.put(key, value);
                    MaxAdView max = this.maxAdView;
                    if (max != null) {
                        max.setExtraParameter(key, value);
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    @Override
    public void setListener(@NotNull GarsavanAdsAdViewCallback callback) {
        // A null callback throws on the calling thread; a non-null one is installed asynchronously
        // by AdViewActionCoroutine with kind 4.
        callback.getClass();
        BuildersKt.launch(
                this.scope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new AdViewActionCoroutine(this, callback, null, 4)
        );
    }

    @Override
    public final void setLocalExtraParameterForKey(String key, Object value) {
        key.getClass();
        BuildersKt.launch(
                this.scope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (s, c) -> {
                    // Follows the same pattern as the string extra parameters but for object
                    // values, which reach a live MaxAdView through setLocalExtraParameter.
                    this.localExtraParameters.put(key, value);
                    MaxAdView max = this.maxAdView;
                    if (max != null) {
                        max.setLocalExtraParameter(key, value);
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    public final void setMaxAdView(@Nullable MaxAdView maxAdView) {
        this.maxAdView = maxAdView;
    }

    @Override
    public void setPlacement(@Nullable String placement) {
        // Unlike most setters this writes at once on the caller's thread without a coroutine; the
        // volatile field makes the value visible to later reads on other threads.
        this.placement = placement;
    }

    @Override
    public final void startAutoRefresh() {
        // Kind 1 of AdViewControlCoroutine, which starts auto refresh only if a MaxAdView exists.
        BuildersKt.launch(
                this.scope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new AdViewControlCoroutine(this, null, 1)
        );
    }

    @Override
    public final void stopAutoRefresh() {
        // Kind 2 of AdViewControlCoroutine, which sets the pause parameter and stops auto refresh.
        BuildersKt.launch(
                this.scope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new AdViewControlCoroutine(this, null, 2)
        );
    }
}
