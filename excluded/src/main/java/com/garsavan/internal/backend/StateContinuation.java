/*
 * Holds the resumable state for EventsApiClient.persistQueue, keeping a QueueGuard and a label.
 * invokeSuspend stores the result and re-enters persistQueue with itself.
 */
package com.garsavan.internal.backend;

import unnamed.PipelineContinuation;
import unnamed.QueueGuard;

public final class StateContinuation extends PipelineContinuation {
   public final EventsApiClient client;
   public int label;
   public QueueGuard state;
   public Object result;

   public StateContinuation(EventsApiClient outer, PipelineContinuation completion) {
      super(completion);
      this.client = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label = this.label | Integer.MIN_VALUE;
      return this.client.persistQueue(this);
   }
}
