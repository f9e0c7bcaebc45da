/*
 * Declares an empty final class that holds no state or behavior.
 */
package com.garsavan.ads.internal.adapter.levelplay;

public final class EmptyHolder {
}
