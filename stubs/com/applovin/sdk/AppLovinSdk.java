// Stand-in for the AppLovin MAX SDK's entry point (com.applovin:applovin-sdk), which is not served.
// One instance per application; initialize completes on the main looper with a plain configuration.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration(settings);
    private final AppLovinCmpService cmpService = new AppLovinCmpService();
    private final AppLovinEventService eventService = new AppLovinEventService();
    private volatile boolean initialized;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    /** A new application context (as between Robolectric tests) gets a fresh instance. */
    public static synchronized AppLovinSdk getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new AppLovinSdk(appContext);
        }
        return instance;
    }

    /**
     * Completes without contacting any server: the SDK key is only logged, and the listener always
     * gets the same fixed configuration, while the real SDK first fetches its configuration from
     * AppLovin's servers.
     */
    public void initialize(AppLovinSdkInitializationConfiguration initConfig, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            Log.d("AppLovinSdk", "initialized: key=" + initConfig.getSdkKey() + ", provider=" + initConfig.getMediationProvider());
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public AppLovinCmpService getCmpService() {
        return cmpService;
    }

    public AppLovinEventService getEventService() {
        return eventService;
    }

    /**
     * Only writes a log line here; the SDK opens its mediation debugger screen.
     */
    public void showMediationDebugger() {
        Log.d("AppLovinSdk", "mediation debugger shown");
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
