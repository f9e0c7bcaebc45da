/*
 * Holds the resumable state for AdLoadingService.loadAd. invokeSuspend stores the incoming result,
 * flags the label and re-enters loadAd with a null argument and itself as the continuation.
 */
package com.garsavan.ads.internal.service;

import unnamed.PipelineContinuation;

public final class ServiceUpdateContinuation extends PipelineContinuation {
   public final AdLoadingService service;
   public int label;
   public Object result;

   public ServiceUpdateContinuation(AdLoadingService outer, PipelineContinuation completion) {
      super(completion);
      this.service = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label = this.label | Integer.MIN_VALUE;
      return this.service.loadAd(null, this);
   }
}
