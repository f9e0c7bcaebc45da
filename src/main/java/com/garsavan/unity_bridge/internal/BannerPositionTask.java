/*
 * Places a banner at x, y coordinates, with mode choosing how payload is read. Mode 0 takes
 * payload as a GarsavanAdView, attaches it with coordinate params and leaves it hidden. Any other
 * mode takes payload as an ad unit id, finds the view in bridge.adViews and moves it only when
 * that unit uses COORDS layout, otherwise logging a warning.
 */
package com.garsavan.unity_bridge.internal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garsavan.ads.GarsavanAdView;
import com.garsavan.internal.util.GarsavanLogger;

public final class BannerPositionTask implements Runnable {
    public final UnityBannerBridge bridge;
    /**
     * Either a GarsavanAdView (mode 0) or an ad unit id String (other modes); a mismatch throws
     * ClassCastException in run.
     */
    public final Object payload;
    public final double xCoordinate;
    public final double yCoordinate;
    public final int mode;

    public BannerPositionTask(final UnityBannerBridge bridge, final Object payload, final double xCoordinate, final double yCoordinate, final int mode) {
        this.mode = mode;
        this.bridge = bridge;
        this.payload = payload;
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
    }

    @Override
    public final void run() {
        String adUnitId;
        GarsavanAdView adView;
        switch (mode) {
            case 0:
                adView = (GarsavanAdView) payload;
                UnityBannerBridge owner = bridge;
                final double xCoord = xCoordinate;
                double yCoord = yCoordinate;
                final FrameLayout.LayoutParams params = owner.createCoordinateLayoutParams(xCoord, yCoord);
                owner.attachAdView(adView, params);
                // The view is attached but hidden, and stays GONE until something sets it visible.
                adView.setVisibility(View.GONE);
                break;

            default:
                adUnitId = (String) payload;
                UnityBannerBridge bannerBridge = bridge;
                String logTag = "UnityBanners";
                adView = ((GarsavanAdView) bannerBridge.adViews.get(adUnitId));
                if (adView == null) {
                    GarsavanLogger.INSTANCE.logWarning(logTag, "updateAdPosition called but " + bannerBridge.adFormatName + " not found for adUnitId: " + adUnitId, null);
                } else if (bannerBridge.positionModes.get(adUnitId) != AdLayoutMode.COORDS) {
                    // A missing entry in positionModes also lands here, since null differs from
                    // COORDS.
                    GarsavanLogger.INSTANCE.logWarning(logTag, "updateAdPosition(xCoordinate, yCoordinate) was called for adUnitId '" + adUnitId + "', but this ad uses position layout. Use updateAdPosition(adUnitId, position) instead.", null);
                } else {
                    final FrameLayout.LayoutParams coordLp = bannerBridge.createCoordinateLayoutParams(xCoordinate, yCoordinate);
                    ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                    final FrameLayout.LayoutParams currentLp = layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams : null;
                    // Positive width or height from the current params are kept, so a size set
                    // earlier survives the move; zero or negative values such as MATCH_PARENT (-1)
                    // or WRAP_CONTENT (-2) are left as built.
                    if (currentLp != null) {
                        if (currentLp.width > 0) {
                            coordLp.width = currentLp.width;
                        }

                        if (currentLp.height > 0) {
                            coordLp.height = currentLp.height;
                        }
                    }

                    // If the view is already in the container only its params change; otherwise it
                    // is attached with them.
                    if (adView.getParent() == bannerBridge.getContainer()) {
                        adView.setLayoutParams(coordLp);
                    } else {
                        bannerBridge.attachAdView(adView, coordLp);
                    }

                    GarsavanLogger.INSTANCE.logInfo(logTag, "Updated " + bannerBridge.adFormatName + " position for adUnitId: " + adUnitId + " to coords (x=" + xCoordinate + ", y=" + yCoordinate + ")");
                }
        }

    }
}
