// Stand-in for the AppLovin MAX SDK's per-network response of a waterfall (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxNetworkResponseInfo {
    AdLoadState getAdLoadState();

    MaxMediatedNetworkInfo getMediatedNetwork();

    boolean isBidding();

    long getLatencyMillis();

    MaxError getError();

    enum AdLoadState {
        AD_LOAD_NOT_ATTEMPTED,
        AD_LOADED,
        FAILED_TO_LOAD
    }
}
