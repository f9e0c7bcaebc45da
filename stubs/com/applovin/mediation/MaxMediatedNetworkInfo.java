// Stand-in for the AppLovin MAX SDK's mediated network info (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxMediatedNetworkInfo {
    String getName();

    String getAdapterClassName();

    String getAdapterVersion();

    String getSdkVersion();

    InitializationStatus getInitializationStatus();

    enum InitializationStatus {
        INITIALIZED_FAILURE(-1),
        INITIALIZED_UNKNOWN(0),
        INITIALIZED_SUCCESS(1),
        INITIALIZING(2),
        NOT_INITIALIZED(3),
        DOES_NOT_APPLY(4);

        private final int code;

        InitializationStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
