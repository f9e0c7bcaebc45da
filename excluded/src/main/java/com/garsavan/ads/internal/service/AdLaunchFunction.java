/*
 * Bound four-argument function whose receiver is an AdLoadingService. Invoking it casts the
 * arguments to an ad, a format type, a boolean and a string. It then passes them, with the
 * receiver, to a new AdEventReportContinuation. That continuation is launched on the receiver's
 * scope, and Unit is returned.
 */
package com.garsavan.ads.internal.service;

import com.garsavan.ads.GarsavanAdFormatType;
import com.garsavan.ads.GarsavanAdInternal;
import com.garsavan.ads.internal.AdEventReportContinuation;

import kotlin.Unit;

import unnamed.BoundFunctionReference;
import unnamed.CoroutineLauncher;
import unnamed.QuadFunction;

public final class AdLaunchFunction extends BoundFunctionReference implements QuadFunction {
   public final int functionIndex;

   public AdLaunchFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int functionIndex) {
      super(arity, receiver, owner, name, signature, flags);
      this.functionIndex = functionIndex;
   }

   @Override
   public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
      // Both branches do identical work, so functionIndex does not change the outcome.
      switch (this.functionIndex) {
         case 0: {
            GarsavanAdInternal ad = (GarsavanAdInternal) p1;
            GarsavanAdFormatType type = (GarsavanAdFormatType) p2;
            // Unboxing p3 throws NullPointerException if it is null, and an argument of the wrong
            // type throws ClassCastException.
            boolean flag = (Boolean) p3;
            String text = (String) p4;
            AdLoadingService receiver = (AdLoadingService) this.receiver;
            // The continuation takes text ahead of type, so its argument order differs from p1 to
            // p4.
            CoroutineLauncher.launch(receiver.scope, null, null, new AdEventReportContinuation(receiver, ad, text, type, flag, null), 3);
            return Unit.a;
         }
         default: {
            GarsavanAdInternal ad = (GarsavanAdInternal) p1;
            GarsavanAdFormatType type = (GarsavanAdFormatType) p2;
            boolean flag = (Boolean) p3;
            String text = (String) p4;
            AdLoadingService receiver = (AdLoadingService) this.receiver;
            CoroutineLauncher.launch(receiver.scope, null, null, new AdEventReportContinuation(receiver, ad, text, type, flag, null), 3);
            return Unit.a;
         }
      }
   }
}
