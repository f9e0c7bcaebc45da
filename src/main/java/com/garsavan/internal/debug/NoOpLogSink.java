/*
 * A LogSink that discards everything. Its only effect is the null check on each map argument, so
 * passing a null map still throws even though nothing is logged.
 */
package com.garsavan.internal.debug;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoOpLogSink implements LogSink {

    @NotNull
    public static final NoOpLogSink INSTANCE = new NoOpLogSink();

    @Override
    public void logFields(@NotNull Map<String, ? extends Object> fields) {
        Intrinsics.checkNotNullParameter(fields, "fields");
    }

    @Override
    public void logError(@Nullable String errorName, @Nullable String message, @Nullable Throwable throwable, @NotNull Map<String, ? extends Object> fields) {
        Intrinsics.checkNotNullParameter(fields, "fields");
    }

    @Override
    public void logContext(@NotNull Map<String, ? extends Object> context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
