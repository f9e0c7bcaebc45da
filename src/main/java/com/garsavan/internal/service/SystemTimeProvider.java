/*
 * Implements TimeProvider with System.currentTimeMillis, so elapsed times follow wall-clock
 * changes.
 */
package com.garsavan.internal.service;

/**
 * The wall clock, read at each call.
 */
public final class SystemTimeProvider implements TimeProvider {
    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
