/*
 * Holds the resumable state for EventsApiClient.flush: an attempt number, a boxed retry count, a
 * QueueGuard and the step label. Resuming re-enters flush with itself.
 */
package com.garsavan.internal.backend;

import unnamed.PipelineContinuation;
import unnamed.QueueGuard;

public final class RetryStateContinuation extends PipelineContinuation {
   public int attempt;
   public final EventsApiClient client;
   public Integer retryCount;
   public int label;
   public QueueGuard state;
   public Object result;

   public RetryStateContinuation(EventsApiClient outer, PipelineContinuation completion) {
      super(completion);
      this.client = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label = this.label | Integer.MIN_VALUE;
      return this.client.flush(null, this);
   }
}
