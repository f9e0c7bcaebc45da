// Stand-in for the AppLovin MAX SDK's reward (com.applovin:applovin-sdk).
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();
}
