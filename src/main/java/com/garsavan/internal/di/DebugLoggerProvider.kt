package com.garsavan.internal.di

import com.garsavan.internal.debug.LogSink

/**
 * Yields the sink for remote debug logs; read on each use, so a sink set up later is picked up.
 */
typealias DebugLoggerProvider = () -> LogSink
