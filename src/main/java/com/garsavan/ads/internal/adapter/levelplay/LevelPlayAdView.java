/*
 * Hosts a LevelPlay banner or MREC inside a view and drives it through coroutines on a
 * main-dispatcher scope. load, destroy, the auto-refresh toggles and setListener each launch a job
 * on that scope, so bannerView and callback are written on the main thread. The view keeps two
 * consent snapshots from stateProvider: currentState is refreshed at each load start and after
 * each load result, and loadedState holds the one captured when the last fill arrived. Unsupported
 * settings only log a warning.
 */
package com.garsavan.ads.internal.adapter.levelplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garsavan.ads.GarsavanAdFormatType;
import com.garsavan.ads.GarsavanAdView;
import com.garsavan.ads.GarsavanAdsAdViewCallback;
import com.garsavan.ads.internal.AdViewEventTracker;
import com.garsavan.ads.internal.ConsentSnapshot;
import com.garsavan.internal.service.ServiceIdentifier;
import com.garsavan.internal.util.GarsavanLogger;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * LevelPlay-backed ad view for banner / MREC placements.
 */
public final class LevelPlayAdView extends GarsavanAdView {

    public final String adUnitId;
    public final GarsavanAdFormatType format;
    public final AdViewEventTracker tracker;
    public final ServiceIdentifier service;
    public final Function0<ConsentSnapshot> stateProvider;
    /**
     * Builds a banner from an ad unit id and a config; the constructor sets it to create a
     * LevelPlayBannerAdView with this view's context.
     */
    public final Function2<String, LevelPlayBannerAdView.Config, LevelPlayBannerAdView> viewFactory;
    public final CoroutineScope scope;
    public final String formatLabel;
    /**
     * Read by BannerLoadJob at each load, so a change applies to the next load, not to the banner
     * already shown.
     */
    public volatile String placementName;
    public volatile GarsavanAdsAdViewCallback callback;
    /**
     * Touched only from jobs on the main scope; null before the first load and after destroy.
     */
    public LevelPlayBannerAdView bannerView;
    public volatile ConsentSnapshot currentState;
    public volatile ConsentSnapshot loadedState;
    /**
     * Null or a positive width; only BANNER uses it when picking an adaptive size.
     */
    public volatile Integer adaptiveWidth;

    public LevelPlayAdView(Context context, String adUnitId, GarsavanAdFormatType format, AdViewEventTracker tracker, ServiceIdentifier service, Function0<ConsentSnapshot> stateProvider) {
        super(context);

        Function2<String, LevelPlayBannerAdView.Config, LevelPlayBannerAdView> factory =
                (id, config) -> new LevelPlayBannerAdView(context, id, config);

        // Only adUnitId and service are null-checked. format and tracker are taken as given.
        adUnitId.getClass();
        service.getClass();

        this.adUnitId = adUnitId;
        this.format = format;
        this.tracker = tracker;
        this.service = service;
        this.stateProvider = stateProvider;
        this.viewFactory = factory;

        // Main dispatcher, so every launched job runs on the UI thread.
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());
        // Only MREC gets its own label; every other format, unsupported ones included, is labeled
        // Banner in failure messages.
        this.formatLabel = format == GarsavanAdFormatType.MREC ? "MREC" : "Banner";

        // Both snapshots start as two false flags until stateProvider is first called.
        this.currentState = new ConsentSnapshot(false, false);
        this.loadedState = new ConsentSnapshot(false, false);
    }

    @Override
    public final void destroy() {
        BannerVisibilityJob job = new BannerVisibilityJob(this, null, 0);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
    }

    @Override
    public final void load() {
        // Each load gets a new main-looper handler, which that load's listener uses for publisher
        // callbacks.
        Handler handler = new Handler(Looper.getMainLooper());
        BannerLoadJob sdkJob = new BannerLoadJob(this, handler, null);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, sdkJob);
    }

    @Override
    public void setAdaptiveWidthOverride$ads_release(@Nullable Integer num) {
        // Zero or negative widths clear the override: 0 and -1 both store null, while 320 is kept.
        if (num != null && num > 0) {
            this.adaptiveWidth = num;
        } else {
            this.adaptiveWidth = null;
        }
    }

    @Override
    public void setCustomData(@Nullable String s) {
        // LevelPlay banners take no custom data or extra parameters: these setters only warn.
        GarsavanLogger.INSTANCE.logWarning("LevelPlayAdView", "setCustomData is not supported by LevelPlay banners", null);
    }

    @Override
    public final void setExtraParameterForKey(String str, String str2) {
        str.getClass();
        GarsavanLogger.INSTANCE.logWarning("LevelPlayAdView", "setExtraParameterForKey is not supported by LevelPlay banners", null);
    }

    @Override
    public void setListener(@NotNull GarsavanAdsAdViewCallback callback) {
        callback.getClass();
        // Assigned from a job on the main scope rather than directly, so the assignment lands
        // after any job already queued on that scope.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> {
            this.callback = callback;
            return Unit.INSTANCE;
        });
    }

    @Override
    public final void setLocalExtraParameterForKey(String str, Object obj) {
        str.getClass();
        GarsavanLogger.INSTANCE.logWarning("LevelPlayAdView", "setLocalExtraParameterForKey is not supported by LevelPlay banners", null);
    }

    @Override
    public void setPlacement(@Nullable String s) {
        // Stored directly, unlike the listener, and read at the next load.
        this.placementName = s;
    }

    @Override
    public final void startAutoRefresh() {
        BannerVisibilityJob job = new BannerVisibilityJob(this, null, 1);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
    }

    @Override
    public final void stopAutoRefresh() {
        BannerVisibilityJob job = new BannerVisibilityJob(this, null, 2);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
    }
}
