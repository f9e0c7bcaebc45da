package com.garsavan.internal.storage;

import unnamed.PipelineContinuation;

public interface LocalStorage {

    /**
     * The long-valued methods take the key last, after the continuation, unlike the string
     * methods.
     */
    Object getLong(long l, PipelineContinuation pipelineContinuation, String str);

    Object putString(String str, String str2, PipelineContinuation pipelineContinuation);

    Object getString(String str, PipelineContinuation pipelineContinuation);

    Object putLong(long j, PipelineContinuation pipelineContinuation, String str);
}
