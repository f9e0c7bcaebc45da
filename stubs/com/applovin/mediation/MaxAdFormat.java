// Stand-in for the AppLovin MAX SDK's ad formats (com.applovin:applovin-sdk). An adaptive banner is
// 50 dp high, 90 dp from a width of 728 dp.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", new AppLovinSdkUtils.Size(320, 50));
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", new AppLovinSdkUtils.Size(300, 250));
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", new AppLovinSdkUtils.Size(-1, -1));
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", new AppLovinSdkUtils.Size(-1, -1));

    private final String label;
    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(String label, AppLovinSdkUtils.Size size) {
        this.label = label;
        this.size = size;
    }

    public String getLabel() {
        return label;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(int widthDp, Context context) {
        if (this != BANNER) {
            return size;
        }
        // The context is ignored and the height is set by the width alone; the SDK works out an
        // adaptive banner's height from the device's screen.
        return new AppLovinSdkUtils.Size(widthDp, widthDp >= 728 ? 90 : 50);
    }

    @Override
    public String toString() {
        return "MaxAdFormat{label=" + label + "}";
    }
}
