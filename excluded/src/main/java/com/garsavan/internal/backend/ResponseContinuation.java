/*
 * Holds the resumable state for EventsApiClient.addEvent. invokeSuspend re-enters addEvent with a
 * null argument; a suspension marker goes back unchanged and any other outcome is wrapped in a
 * ResultBox.
 */
package com.garsavan.internal.backend;

import unnamed.CoroutineSingletons;
import unnamed.PipelineContinuation;
import unnamed.ResultBox;

public final class ResponseContinuation extends PipelineContinuation {
   public final EventsApiClient client;
   public int label;
   public Object result;

   public ResponseContinuation(EventsApiClient outer, PipelineContinuation completion) {
      super(completion);
      this.client = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label = this.label | Integer.MIN_VALUE;
      Object outcome = this.client.addEvent(null, this);
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new ResultBox(outcome);
   }
}
