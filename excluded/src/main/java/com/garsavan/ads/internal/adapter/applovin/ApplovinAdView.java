package com.garsavan.ads.internal.adapter.applovin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import com.applovin.mediation.ads.MaxAdView;
import com.garsavan.ads.GarsavanAdFormatType;
import com.garsavan.ads.GarsavanAdView;
import com.garsavan.ads.GarsavanAdsAdViewCallback;
import com.garsavan.ads.internal.ConsentSnapshot;
import com.garsavan.internal.di.DelegatingFunction0;
import com.garsavan.internal.service.ServiceIdentifierKt;

import java.util.LinkedHashMap;

import kotlin.coroutines.g;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AdViewActionCoroutine;
import unnamed.AdWidthFunction;
import unnamed.AdapterConfig;
import unnamed.ExtraParameterCoroutine;
import unnamed.MapperFunction;
import unnamed.o50;
import unnamed.or1;
import unnamed.pz;
import unnamed.wd0;
import unnamed.wp;
import unnamed.x31;
import unnamed.zg0;

/**
 * Applovin implementation of [GarsavanAdView].
 */
public final class ApplovinAdView extends GarsavanAdView {

    // Identity
    public final String adUnitId;
    public final GarsavanAdFormatType format;
    public final boolean adaptiveEnabled;
    // Config & consent
    public final AdapterConfig config;
    public volatile ConsentSnapshot adState;
    public volatile ConsentSnapshot localAdState;

    // Service access
    public final ServiceIdentifierKt eventService;
    public final Function0 provider;
    public final AdEventDispatcher dispatcher;
    public final Function2 adWidthCalculator;
    public final Function1 eventHandler;

    // Coroutine scope
    public final wp scope;
    public final String formatName;

    // Ad state
    public MaxAdView maxAdView;
    public volatile GarsavanAdsAdViewCallback adViewCallback;
    public final LinkedHashMap extraParameters;
    public final LinkedHashMap localExtraParameters;

    public volatile String placement;
    public String extraData;
    public volatile Integer adaptiveWidth;

    /**
     * @param context [Context] (often an Activity)
     * @param adUnitId Your Applovin ad unit ID
     * @param format Ad format (BANNER or MREC)
     */
    public ApplovinAdView(Context context, String adUnitId, GarsavanAdFormatType format, boolean adaptiveEnabled, AdapterConfig config, ServiceIdentifierKt eventService, DelegatingFunction0 provider, AdEventDispatcher dispatcher) {
        super(context);
        // Built from format and context before the null checks below run.
        AdWidthFunction adWidthCalculator = new AdWidthFunction(2, format, context);
        MapperFunction eventHandler = new MapperFunction(21);
        adUnitId.getClass();
        eventService.getClass();
        this.adUnitId = adUnitId;
        this.format = format;
        this.adaptiveEnabled = adaptiveEnabled;
        this.config = config;
        this.eventService = eventService;
        this.provider = provider;
        this.dispatcher = dispatcher;
        this.adWidthCalculator = adWidthCalculator;
        this.eventHandler = eventHandler;
        wd0 baseDispatcher = zg0.a;
        or1 scopeContext = or1.a;
        this.scope = x31.a(scopeContext);
        // Every format other than MREC is labelled "Banner".
        this.formatName = format == GarsavanAdFormatType.MREC ? "MREC" : "Banner";
        this.extraParameters = new LinkedHashMap();
        this.localExtraParameters = new LinkedHashMap();
        boolean readyUsesMax = false;
        // Both consent snapshots start with both flags false until replaced.
        this.adState = new ConsentSnapshot(readyUsesMax, readyUsesMax);
        boolean usesMax = false;
        this.localAdState = new ConsentSnapshot(usesMax, usesMax);
    }

    @VisibleForTesting
    public static void getMaxAdView$annotations() {
    }

    /**
     * Returns at once. Detaching and destroying the MaxAdView happens in AdViewControlCoroutine
     * kind 0 on this view's scope.
     */
    @Override
    public final void destroy() {
        pz.F(
                this.scope,
                g.b,
                o50.DEFAULT,
                new AdViewControlCoroutine(this, null, 0)
        );
    }

    @Nullable
    public final MaxAdView getMaxAdView() {
        return this.maxAdView;
    }

    @Override
    public final void load() {
        // Bound to the main looper, so it can be created from any calling thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        pz.F(
                this.scope,
                g.b,
                o50.DEFAULT,
                new AdViewActionCoroutine(this, mainHandler, null, 2)
        );
    }

    @Override
    public void setAdaptiveWidthOverride$ads_release(@Nullable Integer maxWidthDp) {
        // Null, zero or negative values clear the override. For example, 0 and -5 give null, while
        // 320 stays 320.
        this.adaptiveWidth = (maxWidthDp == null || maxWidthDp <= 0) ? null : maxWidthDp;
    }

    @Override
    public void setCustomData(@Nullable String customData) {
        // Custom data is applied inside a coroutine, not before this method returns.
        pz.F(
                this.scope,
                g.b,
                o50.DEFAULT,
                new AdViewActionCoroutine(this, customData, null, 3)
        );
    }

    @Override
    public final void setExtraParameterForKey(String key, String value) {
        // The key must be non-null. The parameter is stored asynchronously on the scope.
        key.getClass();
        pz.F(
                this.scope,
                g.b,
                o50.DEFAULT,
                new ExtraParameterCoroutine(this, key, value, null, 1)
        );
    }

    @Override
    public void setListener(@NotNull GarsavanAdsAdViewCallback callback) {
        callback.getClass();
        // The listener is assigned inside a coroutine, so events posted before that coroutine runs
        // may still see the previous listener.
        pz.F(
                this.scope,
                g.b,
                o50.DEFAULT,
                new AdViewActionCoroutine(this, callback, null, 4)
        );
    }

    @Override
    public final void setLocalExtraParameterForKey(String key, Object value) {
        key.getClass();
        pz.F(
                this.scope,
                g.b,
                o50.DEFAULT,
                new ExtraParameterCoroutine(this, key, value, null, 2)
        );
    }

    /**
     * Also called with null by the destroy coroutine after teardown.
     */
    public final void setMaxAdView(@Nullable MaxAdView maxAdView) {
        this.maxAdView = maxAdView;
    }

    @Override
    public void setPlacement(@Nullable String placement) {
        // Unlike the other setters, this writes directly. The volatile field makes the value
        // visible to other threads at once.
        this.placement = placement;
    }

    @Override
    public final void startAutoRefresh() {
        // Logs a warning instead of starting when no MaxAdView exists.
        pz.F(
                this.scope,
                g.b,
                o50.DEFAULT,
                new AdViewControlCoroutine(this, null, 1)
        );
    }

    @Override
    public final void stopAutoRefresh() {
        // Uses kind 2. Like start, it only warns when no MaxAdView exists.
        pz.F(
                this.scope,
                g.b,
                o50.DEFAULT,
                new AdViewControlCoroutine(this, null, 2)
        );
    }
}
