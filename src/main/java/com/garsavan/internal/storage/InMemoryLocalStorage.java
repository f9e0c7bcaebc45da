/*
 * Implements LocalStorage's suspend methods directly in Java: each takes the continuation and
 * returns its result at once, never COROUTINE_SUSPENDED, so callers carry on without a dispatch.
 * Strings and longs share one ConcurrentHashMap, keyed by name.
 */
package com.garsavan.internal.storage;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Key-value storage held in memory for the life of the process; the fallback when DataStore
 * cannot be set up. Like the DataStore storage, an absent string reads as "" and an absent long
 * as the given default. No call suspends.
 */
public final class InMemoryLocalStorage implements LocalStorage {
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    @Override
    public Object getLong(long defaultValue, Continuation pipelineContinuation, String key) {
        Object value = values.get(key);
        // A key that holds a String also reads as the default; for example, getLong(5, …) after
        // putString on that key gives 5.
        return value instanceof Long ? value : (Object) defaultValue;
    }

    @Override
    public Object putString(String key, String value, Continuation pipelineContinuation) {
        // ConcurrentHashMap rejects null values, so a null string throws NullPointerException.
        values.put(key, value);
        // Unit.INSTANCE is what a suspend function returns in place of Unit.
        return Unit.INSTANCE;
    }

    @Override
    public Object getString(String key, Continuation pipelineContinuation) {
        Object value = values.get(key);
        // A key that holds a Long reads as "", the same as a missing key.
        return value instanceof String ? value : "";
    }

    @Override
    public Object putLong(long value, Continuation pipelineContinuation, String key) {
        values.put(key, value);
        return Unit.INSTANCE;
    }
}
