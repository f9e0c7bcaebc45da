/*
 * Holds the resumable state for SmartFloorsApiClient.init. On resume it re-enters init with this
 * object; a COROUTINE_SUSPENDED outcome is passed through as is, while any other outcome is
 * wrapped in a ResultBox.
 */
package com.garsavan.internal.backend;

import unnamed.CoroutineSingletons;
import unnamed.PipelineContinuation;
import unnamed.ResultBox;

public final class FetchRequestContinuation extends PipelineContinuation {
   public final SmartFloorsApiClient client;
   public int label;
   public Object result;

   public FetchRequestContinuation(SmartFloorsApiClient outer, PipelineContinuation completion) {
      super(completion);
      this.client = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label = this.label | Integer.MIN_VALUE;
      Object outcome = this.client.init(null, null, this);
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new ResultBox(outcome);
   }
}
