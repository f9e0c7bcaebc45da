/*
 * Operations an ad network integration provides: consent, suspending ad loading by type and screen
 * name, country code, and initialization state.
 */
package com.garsavan.ads.internal.adapter;

import unnamed.InitializationState;
import unnamed.PipelineContinuation;

public interface AdNetworkBridge {
    void setConsent(String consentData);

    Object loadAd(String adType, String screenName, PipelineContinuation continuation);

    String getCountryCode();

    InitializationState getInitializationState();
}
