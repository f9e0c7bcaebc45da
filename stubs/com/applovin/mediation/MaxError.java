// Stand-in for the AppLovin MAX SDK's error (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    int getMediatedNetworkErrorCode();

    String getMediatedNetworkErrorMessage();

    long getRequestLatencyMillis();

    MaxAdWaterfallInfo getWaterfall();
}
