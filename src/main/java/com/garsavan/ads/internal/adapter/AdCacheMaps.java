package com.garsavan.ads.internal.adapter;

import java.util.LinkedHashMap;

/**
 * Extra parameters and local extra parameters buffered for one ad unit id; both maps keep
 * insertion order when iterated and their contents stay mutable.
 */
public final class AdCacheMaps {

    public final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    public final LinkedHashMap<String, Object> local = new LinkedHashMap<>();
}
