// Stand-in for the AppLovin MAX SDK's event service (com.applovin:applovin-sdk): events are logged.
package com.applovin.sdk;

import android.util.Log;

import java.util.Map;

public final class AppLovinEventService {

    AppLovinEventService() {
    }

    public void trackEvent(String eventName, Map<String, String> parameters) {
        // The event is only logged here; the SDK sends it on.
        Log.d("AppLovinEventService", "trackEvent: " + eventName + " " + parameters);
    }
}
