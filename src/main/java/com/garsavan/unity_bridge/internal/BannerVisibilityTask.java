/*
 * Applies hide, remove or show to the banner registered under adUnitId in the bridge, chosen by
 * mode: 0 hides, 1 removes, anything else shows. Hide and show look the view up in adViews and
 * only log a warning when none is registered. Remove clears every per-unit map and set entry for
 * the id, detaches and destroys the view, and hides the container once it has no children.
 */
package com.garsavan.unity_bridge.internal;

import android.view.View;

import com.garsavan.ads.GarsavanAdView;
import com.garsavan.internal.util.GarsavanLogger;

public final class BannerVisibilityTask implements Runnable {
    public final UnityBannerBridge bridge;
    public final String adUnitId;
    public final int mode;

    public BannerVisibilityTask(final UnityBannerBridge bridge, final String adUnitId, final int mode) {
        this.mode = mode;
        this.bridge = bridge;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void run() {
        String id;
        GarsavanAdView adView;
        switch (mode) {
            case 0:
                id = adUnitId;
                UnityBannerBridge hideBridge = bridge;
                adView = ((GarsavanAdView) hideBridge.adViews.get(id));
                if (adView == null) {
                    GarsavanLogger.INSTANCE.logWarning("UnityBanners", "Hide called but " + hideBridge.adFormatName + " not found for adUnitId: " + id, null);
                } else {
                    adView.setVisibility(View.GONE);
                    // Hiding pairs GONE with stopAutoRefresh; show restarts refresh unless the id
                    // disabled it.
                    adView.stopAutoRefresh();
                }
                break;

            case 1:
                id = adUnitId;
                UnityBannerBridge removeBridge = bridge;
                // Per-unit settings are cleared even when no view is registered for the id.
                removeBridge.autoRefreshDisabledIds.remove(id);
                removeBridge.positionModes.remove(id);
                removeBridge.pendingExtraParameters.remove(id);
                removeBridge.pendingLocalExtraParameters.remove(id);
                removeBridge.pendingCustomData.remove(id);
                adView = ((GarsavanAdView) removeBridge.adViews.remove(id));
                if (adView != null) {
                    removeBridge.getContainer().removeView(adView);
                    // Removing the last banner hides the container itself; nothing in this task
                    // makes it visible again.
                    if (removeBridge.getContainer().getChildCount() == 0) {
                        removeBridge.getContainer().setVisibility(View.GONE);
                    }

                    adView.destroy();
                }
                break;

            default:
                id = adUnitId;
                UnityBannerBridge showBridge = bridge;
                adView = ((GarsavanAdView) showBridge.adViews.get(id));
                if (adView == null) {
                    GarsavanLogger.INSTANCE.logWarning("UnityBanners", "Show called but " + showBridge.adFormatName + " not found for adUnitId: " + id, null);
                } else {
                    adView.setVisibility(View.VISIBLE);
                    // Units in autoRefreshDisabledIds become visible but keep auto refresh off.
                    if (!showBridge.autoRefreshDisabledIds.contains(id)) {
                        adView.startAutoRefresh();
                    }
                }
        }

    }
}
