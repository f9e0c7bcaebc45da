package com.garsavan.internal.service;

import java.util.UUID;

public final class ServiceIdentifierKt {
    /**
     * Returns a new random UUID on every call, with no caching here.
     */
    public static final String getIdentifier() {
        return UUID.randomUUID().toString();
    }
}
