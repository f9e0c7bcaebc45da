// Stand-in for the AppLovin MAX SDK's expired-ad listener (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxAdExpirationListener {
    void onExpiredAdReloaded(MaxAd expiredAd, MaxAd newAd);
}
