// Stand-in for the LevelPlay SDK's banner sizes, in dp. An adaptive banner is 50 dp high, 90 dp from
// a width of 728 dp.
package com.unity3d.mediation;

import android.content.Context;

public final class LevelPlayAdSize {
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize(320, 50);
    public static final LevelPlayAdSize MEDIUM_RECTANGLE = new LevelPlayAdSize(300, 250);

    private final int width;
    private final int height;

    private LevelPlayAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Null without a positive width. */
    public static LevelPlayAdSize createAdaptiveAdSize(Context context, Integer width) {
        if (width == null || width <= 0) {
            return null;
        }
        return new LevelPlayAdSize(width, width >= 728 ? 90 : 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
