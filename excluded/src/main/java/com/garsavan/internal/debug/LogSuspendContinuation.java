/*
 * Holds the state of a suspended buildPayload call on DebugLogSender. Public fields keep a level,
 * event name, message, throwable and field map. On resume, the result is stored and buildPayload
 * is called again with this object.
 */
package com.garsavan.internal.debug;

import java.util.Map;

import unnamed.r40;

public final class LogSuspendContinuation extends r40 {
    public LogLevel level;
    public String eventName;
    public String message;
    public Throwable throwable;
    public Map fields;
    public Object result;
    public int label;
    public final DebugLogSender owner;

    public LogSuspendContinuation(DebugLogSender debugLogSender, r40 continuation) {
        super(continuation);
        this.owner = debugLogSender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label without clearing its low bits. A label of 1 becomes
        // −2147483647.
        this.label |= Integer.MIN_VALUE;
        // Passes null for the owner's five value arguments, so buildPayload gets them only through
        // this object.
        return DebugLogSender.buildPayload(this.owner, null, null, null, null, null, this);
    }
}
