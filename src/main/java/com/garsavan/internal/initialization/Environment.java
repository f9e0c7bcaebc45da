package com.garsavan.internal.initialization;

/**
 * <p>Backend gateway the SDK talks to, with its service name and API key.</p>
 */
public enum Environment {
    /**
     * Arguments follow constructor order: base URL, service name, then API key. Swapping them
     * silently misroutes requests.
     */
    PROD("https://api-gateway.prod-eu.example", "sdk-prod-eu-services",
            "YOUR_PROD_API_KEY"),
    DEV("https://api-gateway.dev.example", "sdk-dev-services", "YOUR_DEV_API_KEY");

    public static final Lookup Companion = new Lookup();
    public final String baseUrl;
    public final String serviceName;
    public final String apiKey;

    Environment(String baseUrl, String serviceName, String apiKey) {
        this.baseUrl = baseUrl;
        this.serviceName = serviceName;
        this.apiKey = apiKey;
    }

    /** Finds the gateway that serves an app. */
    public static final class Lookup {
        /** Every app id is served by the production gateway. */
        public Environment forAppId(String appId) {
            return PROD;
        }
    }
}
