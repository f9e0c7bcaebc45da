/*
 * Declares an empty final class that has no declared members.
 */
package com.garsavan.ads.internal.adapter.levelplay;

public final class LevelPlayPlaceholder {}
