// Stand-in for the AppLovin MAX SDK's ad review listener (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxAdReviewListener {
    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}
