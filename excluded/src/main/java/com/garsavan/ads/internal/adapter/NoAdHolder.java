package com.garsavan.ads.internal.adapter;

import unnamed.ActivityKey;
import unnamed.ChannelFactory;

public final class NoAdHolder {


    public static final NoAdHolder INSTANCE = new NoAdHolder();

    /**
     * This is one shared instance, so its stack trace shows class initialization, not the place
     * where it is thrown.
     */
    public static final Exception NO_AD_EXCEPTION = new Exception("No ad available");

    public static final ActivityKey NO_AD_CHANNEL = ChannelFactory.create(0, 0, 7);
}
