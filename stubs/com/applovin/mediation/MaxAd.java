// Stand-in for the AppLovin MAX SDK's loaded ad (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    double getRevenue();

    String getRevenuePrecision();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    String getCreativeId();

    long getRequestLatencyMillis();

    MaxAdWaterfallInfo getWaterfall();
}
