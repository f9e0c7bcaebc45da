// Stand-in for the LevelPlay SDK's banner view. A load fills unless the ad unit id contains
// "nofill" (error 509); a filled ad is displayed at once with its revenue (0.01). While auto
// refresh is not paused, the view loads again by the same rule REFRESH_MILLIS after each load. A
// click on the view clicks the shown ad. Every callback is posted on the main looper.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

public class LevelPlayBannerAdView extends FrameLayout {
    /**
     * A fixed interval in this stub; the SDK takes its banner refresh rate from the ad unit's
     * settings on its servers.
     */
    public static final long REFRESH_MILLIS = 30_000;
    static final double REVENUE = 0.01;

    private final String adUnitId;
    private final Config config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private volatile LevelPlayBannerAdViewListener listener;
    private volatile boolean paused;
    private volatile boolean destroyed;
    private volatile boolean loadRequested;
    private volatile LevelPlayAdInfo shownAd;

    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
        this.adUnitId = adUnitId;
        this.config = config;
        setOnClickListener(view -> {
            LevelPlayAdInfo ad = shownAd;
            handler.post(() -> { if (ad != null && listener != null) listener.onAdClicked(ad); });
        });
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadRequested = true;
        handler.removeCallbacks(refresh);
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            LevelPlayBannerAdViewListener l = listener;
            if (adUnitId.contains("nofill")) {
                if (l != null) l.onAdLoadFailed(new LevelPlayAdError(509, "No fill for " + adUnitId));
            } else {
                LevelPlayAdInfo ad = new LevelPlayAdInfo(adUnitId, config.placementName, REVENUE);
                shownAd = ad;
                if (l != null) l.onAdLoaded(ad);
                if (listener != null) listener.onAdDisplayed(ad);
            }
            if (!paused) {
                handler.postDelayed(refresh, REFRESH_MILLIS);
            }
        });
    }

    public void pauseAutoRefresh() {
        paused = true;
        handler.removeCallbacks(refresh);
    }

    public void resumeAutoRefresh() {
        paused = false;
        if (!destroyed && loadRequested && !handler.hasCallbacks(refresh)) {
            handler.postDelayed(refresh, REFRESH_MILLIS);
        }
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(refresh);
    }

    public static final class Config {
        /**
         * Kept in this stub but never applied to the view's layout or to the ad info, unlike the
         * SDK, which loads and lays out the banner at this size.
         */
        final LevelPlayAdSize adSize;
        final String placementName;

        Config(LevelPlayAdSize adSize, String placementName) {
            this.adSize = adSize;
            this.placementName = placementName;
        }

        public static final class Builder {
            private LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;
            private String placementName;

            public Builder setAdSize(LevelPlayAdSize adSize) {
                this.adSize = adSize;
                return this;
            }

            public Builder setPlacementName(String placementName) {
                this.placementName = placementName;
                return this;
            }

            public Config build() {
                return new Config(adSize, placementName);
            }
        }
    }
}
