/*
 * Holds the resumable state for SmartFloorsApiClient.fetchStrategy. On resume it re-enters
 * fetchStrategy with null arguments; COROUTINE_SUSPENDED is returned as is, and other outcomes
 * come back wrapped in a ResultBox.
 */
package com.garsavan.internal.backend;

import unnamed.CoroutineSingletons;
import unnamed.PipelineContinuation;
import unnamed.ResultBox;

public final class SendRequestContinuation extends PipelineContinuation {
   public final SmartFloorsApiClient client;
   public int label;
   public Object result;

   public SendRequestContinuation(SmartFloorsApiClient outer, PipelineContinuation completion) {
      super(completion);
      this.client = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label = this.label | Integer.MIN_VALUE;
      Object outcome = this.client.fetchStrategy(null, null, this);
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new ResultBox(outcome);
   }
}
