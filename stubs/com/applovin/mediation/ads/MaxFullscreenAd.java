// Stand-in machinery shared by the AppLovin MAX SDK's interstitial and rewarded ads
// (com.applovin:applovin-sdk), which is not served. An ad unit id containing "nofill" fails to load
// with error 204; any other loads. A show calls displayed, creative id generated, revenue paid (a
// plain 0.002 USD), clicked, rewarded (rewarded ads) and hidden, each posted on the main looper.
// An ad loaded for an ad unit id containing "expire" expires EXPIRE_MILLIS after its load unless
// shown by then: a reloaded ad (a new creative id) takes its place and the expiration listener hears
// onExpiredAdReloaded(expired, reloaded), on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

abstract class MaxFullscreenAd {
    static final double REVENUE = 0.002;
    static final long LATENCY_MILLIS = 100;
    static final long EXPIRE_MILLIS = 1_000;
    private static final AtomicInteger creativeCounter = new AtomicInteger();

    final String adUnitId;
    final MaxAdFormat format;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both maps are only stored: the load and show paths never read them, so they change nothing,
     * unlike in the SDK.
     */
    final Map<String, String> extraParameters = new HashMap<>();
    final Map<String, Object> localExtraParameters = new HashMap<>();
    volatile MaxAdListener listener;
    volatile MaxAdRevenueListener revenueListener;
    volatile MaxAdExpirationListener expirationListener;
    volatile MaxAdReviewListener adReviewListener;
    private volatile StubAd loadedAd;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setExpirationListener(MaxAdExpirationListener listener) {
        this.expirationListener = listener;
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

    /** Not in the SDK: reads back what setLocalExtraParameter kept. */
    public Object getLocalExtraParameter(String key) {
        return localExtraParameters.get(key);
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void loadAd() {
        handler.post(() -> {
            MaxAdListener l = listener;
            if (adUnitId.contains("nofill")) {
                loadedAd = null;
                if (l != null) {
                    l.onAdLoadFailed(adUnitId, new StubError(204, "No Fill", waterfall(MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD)));
                }
                return;
            }
            StubAd ad = new StubAd(adUnitId, format, "creative-" + creativeCounter.incrementAndGet(), null);
            loadedAd = ad;
            if (l != null) {
                l.onAdLoaded(ad);
            }
            if (adUnitId.contains("expire")) {
                handler.postDelayed(() -> expire(ad), EXPIRE_MILLIS);
            }
        });
    }

    private void expire(StubAd expired) {
        if (loadedAd != expired) {
            return;
        }
        StubAd reloaded = new StubAd(adUnitId, format, "creative-" + creativeCounter.incrementAndGet(), null);
        loadedAd = reloaded;
        MaxAdExpirationListener l = expirationListener;
        if (l != null) {
            l.onExpiredAdReloaded(expired, reloaded);
        }
    }

    /**
     * The activity and customData are ignored and nothing is put on screen; the SDK presents the
     * ad over that activity and reports click and hide only as the user acts, whereas here every
     * show clicks.
     */
    public void showAd(String placement, String customData, Activity activity) {
        StubAd loaded = loadedAd;
        loadedAd = null;
        if (loaded == null) {
            handler.post(() -> {
                MaxAdListener l = listener;
                if (l != null) {
                    l.onAdDisplayFailed(new StubAd(adUnitId, format, null, placement), new StubError(-24, "Ad not ready", null));
                }
            });
            return;
        }
        StubAd ad = new StubAd(adUnitId, format, loaded.creativeId, placement);
        handler.post(() -> { if (listener != null) listener.onAdDisplayed(ad); });
        handler.post(() -> { if (adReviewListener != null) adReviewListener.onCreativeIdGenerated(ad.creativeId, ad); });
        handler.post(() -> { if (revenueListener != null) revenueListener.onAdRevenuePaid(ad); });
        handler.post(() -> { if (listener != null) listener.onAdClicked(ad); });
        handler.post(() -> onShown(ad));
        handler.post(() -> { if (listener != null) listener.onAdHidden(ad); });
    }

    /** Detaches the listeners and drops a loaded ad; callbacks still queued then reach nobody. */
    public void destroy() {
        listener = null;
        revenueListener = null;
        expirationListener = null;
        adReviewListener = null;
        loadedAd = null;
    }

    /** Called after the click and before the hide; the rewarded ad rewards here. */
    void onShown(MaxAd ad) {
    }

    static MaxAdWaterfallInfo waterfall(MaxNetworkResponseInfo.AdLoadState state) {
        MaxNetworkResponseInfo response = new MaxNetworkResponseInfo() {
            public AdLoadState getAdLoadState() { return state; }
            public MaxMediatedNetworkInfo getMediatedNetwork() { return NETWORK; }
            public boolean isBidding() { return true; }
            public long getLatencyMillis() { return LATENCY_MILLIS; }
            public MaxError getError() { return state == AdLoadState.FAILED_TO_LOAD ? new StubError(204, "No Fill", null) : null; }
        };
        List<MaxNetworkResponseInfo> responses = Collections.singletonList(response);
        return new MaxAdWaterfallInfo() {
            public String getName() { return "Default Waterfall"; }
            public String getTestName() { return "Control"; }
            public long getLatencyMillis() { return LATENCY_MILLIS; }
            public List<MaxNetworkResponseInfo> getNetworkResponses() { return responses; }
        };
    }

    static final MaxMediatedNetworkInfo NETWORK = new MaxMediatedNetworkInfo() {
        public String getName() { return "AppLovin"; }
        public String getAdapterClassName() { return "com.applovin.mediation.adapters.AppLovinMediationAdapter"; }
        // These are fixed values here, not the adapter's and network SDK's real versions.
        public String getAdapterVersion() { return "1.0.0"; }
        public String getSdkVersion() { return "1.0.0"; }
        public InitializationStatus getInitializationStatus() { return InitializationStatus.INITIALIZED_SUCCESS; }
    };

    static final class StubAd implements MaxAd {
        final String adUnitId;
        final MaxAdFormat format;
        final String creativeId;
        final String placement;

        StubAd(String adUnitId, MaxAdFormat format, String creativeId, String placement) {
            this.adUnitId = adUnitId;
            this.format = format;
            this.creativeId = creativeId;
            this.placement = placement;
        }

        public String getAdUnitId() { return adUnitId; }
        public MaxAdFormat getFormat() { return format; }
        public double getRevenue() { return creativeId != null ? REVENUE : 0.0; }
        public String getRevenuePrecision() { return "exact"; }
        public String getNetworkName() { return "AppLovin"; }
        public String getNetworkPlacement() { return ""; }
        public String getPlacement() { return placement; }
        public String getCreativeId() { return creativeId; }
        public long getRequestLatencyMillis() { return LATENCY_MILLIS; }
        public MaxAdWaterfallInfo getWaterfall() { return creativeId != null ? waterfall(MaxNetworkResponseInfo.AdLoadState.AD_LOADED) : null; }

        @Override
        public String toString() {
            return "MaxAd{adUnitId=" + adUnitId + ", format=" + format.getLabel() + ", creativeId=" + creativeId + ", placement=" + placement + "}";
        }
    }

    static final class StubError implements MaxError {
        final int code;
        final String message;
        final MaxAdWaterfallInfo waterfall;

        StubError(int code, String message, MaxAdWaterfallInfo waterfall) {
            this.code = code;
            this.message = message;
            this.waterfall = waterfall;
        }

        public int getCode() { return code; }
        public String getMessage() { return message; }
        public int getMediatedNetworkErrorCode() { return -1; }
        public String getMediatedNetworkErrorMessage() { return ""; }
        public long getRequestLatencyMillis() { return LATENCY_MILLIS; }
        public MaxAdWaterfallInfo getWaterfall() { return waterfall; }

        @Override
        public String toString() {
            return "MaxError{code=" + code + ", message=" + message + "}";
        }
    }
}
