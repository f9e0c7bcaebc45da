package com.garsavan.ads.internal.adapter;

import java.util.LinkedHashMap;

/**
 * Two raw maps that keep insertion order when iterated; their contents stay mutable.
 */
public final class AdCacheMaps {

    public final LinkedHashMap entries = new LinkedHashMap<>();
    public final LinkedHashMap indexed = new LinkedHashMap<>();
}
