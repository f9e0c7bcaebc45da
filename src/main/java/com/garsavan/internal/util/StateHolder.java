/*
 * Holds one volatile initialized flag, visible across threads without locking.
 */
package com.garsavan.internal.util;

public final class StateHolder {
    public volatile boolean initialized;
}
