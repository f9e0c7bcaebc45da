/*
 * Holds the resumable state for EventsApiClient.sendBatch, including a key and a QueueGuard. On
 * resume it calls sendBatch(false, this), returns COROUTINE_SUSPENDED unchanged and boxes any
 * finished outcome in a ResultBox.
 */
package com.garsavan.internal.backend;

import java.io.Serializable;

import unnamed.CoroutineSingletons;
import unnamed.PipelineContinuation;
import unnamed.QueueGuard;
import unnamed.ResultBox;

public final class ReadCacheContinuation extends PipelineContinuation {
   public final EventsApiClient client;
   public int label;
   public Object key;
   public QueueGuard state;
   public Object result;

   public ReadCacheContinuation(EventsApiClient outer, PipelineContinuation completion) {
      super(completion);
      this.client = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label = this.label | Integer.MIN_VALUE;
      Serializable outcome = this.client.sendBatch(false, this);
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new ResultBox(outcome);
   }
}
