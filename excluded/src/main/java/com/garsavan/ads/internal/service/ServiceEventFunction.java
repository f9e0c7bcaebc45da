/*
 * Bound three-string function on an AdLoadingService: it hands the strings to g.d in their given
 * order, then launches an AdServiceCoroutine on the receiver's scope and returns Unit.
 */
package com.garsavan.ads.internal.service;

import com.appsflyer.internal.g;

import kotlin.Unit;

import unnamed.AdServiceCoroutine;
import unnamed.BoundFunctionReference;
import unnamed.CoroutineLauncher;
import unnamed.TriFunction;

public final class ServiceEventFunction extends BoundFunctionReference implements TriFunction {
   public ServiceEventFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      super(arity, receiver, owner, name, signature, flags);
   }

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      String first = (String) p1;
      String second = (String) p2;
      String third = (String) p3;
      g.d(first, second, third);
      AdLoadingService receiver = (AdLoadingService) this.receiver;
      // The coroutine receives the third string first, followed by the first and second.
      CoroutineLauncher.launch(receiver.scope, null, null, new AdServiceCoroutine(receiver, third, first, second, null, 6), 3);
      return Unit.a;
   }
}
