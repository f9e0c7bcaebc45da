/*
 * Holds the resumable state for EventsApiClient.dropUndeliverable: a response, a pending value, an
 * event list and a step label. invokeSuspend stores the result and re-enters dropUndeliverable
 * with this object.
 */
package com.garsavan.internal.backend;

import java.util.List;

import unnamed.AbstractHttpResponse;
import unnamed.PipelineContinuation;

public final class BatchSendContinuation extends PipelineContinuation {
   public AbstractHttpResponse batchState;
   public final EventsApiClient client;
   public Object pending;
   public int label;
   public List events;
   public Object result;

   public BatchSendContinuation(EventsApiClient outer, PipelineContinuation completion) {
      super(completion);
      this.client = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label = this.label | Integer.MIN_VALUE;
      return this.client.dropUndeliverable(null, null, this);
   }
}
