/*
 * Four constants, declared DEBUG, INFO, WARN and ERROR, so ordinal() returns 0 to 3 in that order.
 */
package com.garsavan.internal.debug;

public enum LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
