// Stand-in for the AppLovin MAX SDK's CMP error (com.applovin:applovin-sdk).
package com.applovin.sdk;

public interface AppLovinCmpError {
    String getMessage();
}
