/*
 * Resizes a banner to a given width in dp and reloads it. Height comes from an adaptive-size
 * lookup: LevelPlay's adaptive size when bridge.sizeProvider reports LevelPlay mediation, falling
 * back to the MAX banner adaptive size if that returns null or for any other mediation type. Width
 * and height are converted to pixels and written into the view's layout params before load, and
 * auto refresh is stopped again if the unit is in autoRefreshDisabledIds.
 */
package com.garsavan.unity_bridge.internal;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;
import com.garsavan.ads.GarsavanAdView;
import com.garsavan.ads.GarsavanMediationInfo;
import com.garsavan.internal.util.GarsavanLogger;
import com.unity3d.mediation.LevelPlayAdSize;

public final class BannerSizeTask implements Runnable {
    public final GarsavanAdView adView;
    public final UnityBannerBridge bridge;
    public final String adUnitId;
    public final float widthDp;

    public BannerSizeTask(final float widthDp, final UnityBannerBridge bridge, final GarsavanAdView adView, final String adUnitId) {
        this.widthDp = widthDp;
        this.bridge = bridge;
        this.adView = adView;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void run() {
        // The float width is truncated, e.g. 320.9 becomes 320, and that integer drives both the
        // pixel width and the height lookup.
        int widthDpInt = (int) widthDp;
        Activity activity = bridge.activity;
        int widthPx = AppLovinSdkUtils.dpToPx(activity, widthDpInt);
        GarsavanMediationInfo.GarsavanMediationType mediationType = (GarsavanMediationInfo.GarsavanMediationType) bridge.sizeProvider.invoke();
        int heightDp;
        if (mediationType == GarsavanMediationInfo.GarsavanMediationType.LevelPlay) {
            LevelPlayAdSize levelPlayAdSize = LevelPlayAdSize.createAdaptiveAdSize(activity, Integer.valueOf(widthDpInt));
            if (levelPlayAdSize != null) {
                heightDp = levelPlayAdSize.getHeight();
            } else {
                MaxAdFormat baseFormat = MaxAdFormat.BANNER;
                AppLovinSdkUtils.Size fallbackFormat = baseFormat.getAdaptiveSize(widthDpInt, activity);
                heightDp = fallbackFormat.getHeight();
            }
        } else {
            MaxAdFormat baseFormat = MaxAdFormat.BANNER;
            AppLovinSdkUtils.Size adaptiveFormat = baseFormat.getAdaptiveSize(widthDpInt, activity);
            heightDp = adaptiveFormat.getHeight();
        }

        int heightPx = AppLovinSdkUtils.dpToPx(activity, heightDp);
        ViewGroup.LayoutParams currentLayoutParams = adView.getLayoutParams();
        // Existing FrameLayout params are edited in place so their other fields such as gravity
        // and margins are kept; any other type is replaced with new FrameLayout params.
        FrameLayout.LayoutParams frameLayoutParams = currentLayoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) currentLayoutParams : null;
        if (frameLayoutParams == null) {
            adView.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx));
        } else {
            frameLayoutParams.width = widthPx;
            frameLayoutParams.height = heightPx;
            adView.setLayoutParams(frameLayoutParams);
        }

        adView.setAdaptiveWidthOverride$ads_release(widthDpInt);
        adView.load();
        // Checked after load so units in autoRefreshDisabledIds end with auto refresh stopped.
        if (bridge.autoRefreshDisabledIds.contains(adUnitId)) {
            adView.stopAutoRefresh();
        }

        GarsavanLogger.INSTANCE.logInfo("UnityBanners", "Override banner size for adUnitId: " + adUnitId + " to " + widthDpInt + "x" + heightDp + "dp");
    }
}
