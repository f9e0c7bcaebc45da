/*
 * Declares key-value storage of longs and strings whose methods each take a Continuation and
 * return either a result or a suspension marker.
 */
package com.garsavan.internal.storage;

import kotlin.coroutines.Continuation;

public interface LocalStorage {

    /**
     * The default value comes first and the key last.
     */
    Object getLong(long l, Continuation pipelineContinuation, String str);

    Object putString(String str, String str2, Continuation pipelineContinuation);

    Object getString(String str, Continuation pipelineContinuation);

    Object putLong(long j, Continuation pipelineContinuation, String str);
}
