/*
 * Lists nine container positions as a three-by-three grid, row by row from top to bottom, and
 * parses Unity's position text into them.
 */
package com.garsavan.unity_bridge.internal;

/**
 * Where a banner or MREC sits in its container. UnityBannerBridge maps the constants to gravities
 * by ordinal, so their order is fixed.
 */
public enum BannerType {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    CENTER_LEFT,
    CENTERED,
    CENTER_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT;

    /**
     * Reads the position text that Unity passes. Case and underscores are ignored, so "bottom_center"
     * and "BottomCenter" both give BOTTOM_CENTER; unknown text throws IllegalArgumentException.
     */
    public static BannerType parse(String position) {
        for (BannerType type : values()) {
            // Both sides lose their underscores, so "TOP__LEFT" and "topleft" also match TOP_LEFT;
            // the first match in declaration order is returned.
            if (type.name().replace("_", "").equalsIgnoreCase(position.replace("_", ""))) {
                return type;
            }
        }
        // A null position throws NullPointerException at replace and never reaches this line.
        throw new IllegalArgumentException("Unknown banner position: " + position);
    }
}
