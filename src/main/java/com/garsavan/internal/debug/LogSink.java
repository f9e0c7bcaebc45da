/*
 * Receives log output as key-value maps in three forms: plain fields, an error with optional name,
 * message and throwable, and context. The maps are non-null.
 */
package com.garsavan.internal.debug;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LogSink {
    void logFields(@NotNull Map<String, ? extends Object> fields);
    void logError(@Nullable String errorName, @Nullable String message, @Nullable Throwable throwable, @NotNull Map<String, ? extends Object> fields);
    void logContext(@NotNull Map<String, ? extends Object> context);
}
