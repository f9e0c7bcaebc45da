package com.garsavan.internal.initialization;

/**
 * Kind of endpoint the SDK is configured with.
 */
public enum EndpointKind {
    /**
     * Currently the only kind; switches over this enum have one real branch.
     */
    CUSTOM_DOMAIN;

    EndpointKind() {}
}
