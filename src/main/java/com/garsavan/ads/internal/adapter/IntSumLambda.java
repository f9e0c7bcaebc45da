/*
 * Suspend function of three arguments that adds two ints. invoke builds a fresh instance on the
 * given continuation, stores both numbers, and runs invokeSuspend. invokeSuspend returns their
 * boxed sum without suspending.
 */
package com.garsavan.ads.internal.adapter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class IntSumLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public int I$1;
    public int I$0;

    public IntSumLambda(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        IntSumLambda adapter = new IntSumLambda(3, (Continuation) obj3);
        // Arguments must be Numbers, or a ClassCastException is thrown; intValue truncates
        // fractional values.
        adapter.I$0 = ((Number) obj).intValue();
        adapter.I$1 = ((Number) obj2).intValue();
        return adapter.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // int addition wraps on overflow; for example, Integer.MAX_VALUE + 1 gives
        // Integer.MIN_VALUE.
        return Integer.valueOf(this.I$0 + this.I$1);
    }
}
