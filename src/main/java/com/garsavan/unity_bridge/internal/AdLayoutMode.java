package com.garsavan.unity_bridge.internal;

/**
 * How an ad view is placed in its container: by a layout position or by (x, y) coordinates.
 */
public enum AdLayoutMode {
    POSITION,
    /**
     * Only COORDS views accept coordinate position updates.
     */
    COORDS
}
