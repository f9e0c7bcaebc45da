/*
 * Holds the resumable state for AdLoadingService.requestAd, namely the last result, a step label
 * and a saved string. invokeSuspend records the result and re-enters requestAd with null arguments
 * and itself as the continuation.
 */
package com.garsavan.ads.internal.service;

import unnamed.PipelineContinuation;

public final class ServiceInvokeContinuation extends PipelineContinuation {
   public Object result;
   public int label;
   public String savedText;
   public final AdLoadingService service;

   public ServiceInvokeContinuation(AdLoadingService outer, PipelineContinuation completion) {
      super(completion);
      this.service = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label = this.label | Integer.MIN_VALUE;
      return this.service.requestAd(null, null, this);
   }
}
