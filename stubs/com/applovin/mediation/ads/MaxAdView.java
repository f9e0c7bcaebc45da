// Stand-in for the AppLovin MAX SDK's banner and MREC view (com.applovin:applovin-sdk), which is not
// served. A load fills unless the ad unit id contains "nofill" (error 204); a filled ad is displayed
// at once and pays its revenue (MaxFullscreenAd's plain 0.002 USD) with its creative id. While auto
// refresh is on (the default), the view loads again by the same rule REFRESH_MILLIS after each
// load; start and stop act on a view that has loaded. A click on the view clicks the shown ad.
// Every callback is posted on the main looper.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxNetworkResponseInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MaxAdView extends RelativeLayout {
    public static final long REFRESH_MILLIS = 10_000;
    private static final AtomicInteger creativeCounter = new AtomicInteger();

    private final String adUnitId;
    private final MaxAdFormat format;
    /**
     * This is stored but never read, so the view's size does not follow it, whereas the SDK sizes
     * adaptive banners by it.
     */
    private final MaxAdViewConfiguration configuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Neither map is read again here, so these parameters change nothing, unlike in the SDK.
     */
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final Runnable refresh = this::loadAd;
    private volatile MaxAdViewAdListener listener;
    private volatile MaxAdRevenueListener revenueListener;
    private volatile MaxAdReviewListener adReviewListener;
    private volatile String placement;
    private volatile String customData;
    private volatile boolean autoRefresh = true;
    private volatile boolean destroyed;
    private volatile boolean loadRequested;
    private volatile MaxFullscreenAd.StubAd shownAd;

    /** configuration may be null: a plain banner or MREC of the format's size. */
    public MaxAdView(String adUnitId, MaxAdFormat adFormat, MaxAdViewConfiguration configuration, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = adFormat;
        this.configuration = configuration;
        // In the SDK, clicks go through the ad's creative; here any click on the view reports
        // onAdClicked for the shown ad.
        setOnClickListener(view -> {
            MaxFullscreenAd.StubAd ad = shownAd;
            handler.post(() -> { if (ad != null && listener != null) listener.onAdClicked(ad); });
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        this.adReviewListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void loadAd() {
        loadRequested = true;
        handler.removeCallbacks(refresh);
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            MaxAdViewAdListener l = listener;
            if (adUnitId.contains("nofill")) {
                if (l != null) {
                    l.onAdLoadFailed(adUnitId, new MaxFullscreenAd.StubError(204, "No Fill", MaxFullscreenAd.waterfall(MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD)));
                }
            } else {
                MaxFullscreenAd.StubAd ad = new MaxFullscreenAd.StubAd(adUnitId, format, "creative-" + creativeCounter.incrementAndGet(), placement);
                shownAd = ad;
                if (l != null) l.onAdLoaded(ad);
                if (listener != null) listener.onAdDisplayed(ad);
                if (adReviewListener != null) adReviewListener.onCreativeIdGenerated(ad.creativeId, ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            }
            if (autoRefresh) {
                handler.postDelayed(refresh, REFRESH_MILLIS);
            }
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        if (!destroyed && loadRequested && !handler.hasCallbacks(refresh)) {
            handler.postDelayed(refresh, REFRESH_MILLIS);
        }
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refresh);
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(refresh);
    }
}
