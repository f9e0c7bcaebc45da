/*
 * Singleton holding shared no-ad values: one Exception with message "No ad available", created
 * once at class load, and a rendezvous channel of capacity 0 that suspends senders.
 */
package com.garsavan.ads.internal.adapter;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

public final class NoAdHolder {


    public static final NoAdHolder INSTANCE = new NoAdHolder();

    public static final Exception NO_AD_EXCEPTION = new Exception("No ad available");

    public static final Channel<Object> NO_AD_CHANNEL = ChannelKt.Channel(0, BufferOverflow.SUSPEND, null);
}
