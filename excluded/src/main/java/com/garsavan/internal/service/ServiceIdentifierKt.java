package com.garsavan.internal.service;

import unnamed.HashCombinerHelper;

public final class ServiceIdentifierKt {
    /**
     * Returns whatever generateIdentifier produces, with no caching here.
     */
    public static final String getIdentifier() {
        return HashCombinerHelper.generateIdentifier();
    }
}
