/*
 * Suspend predicate that reports whether an int differs from a fixed previous value. invoke
 * unboxes its first argument and passes it to create, which copies previous into a new instance
 * and stores the value in current. invoke then runs invokeSuspend on that instance, which returns
 * a Boolean without suspending.
 */
package com.garsavan.ads.internal.adapter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ValueChangedFilter extends SuspendLambda implements Function2<Object, Object, Object> {


    public final int previous;
    public int current;

    public ValueChangedFilter(int previous, Continuation continuation) {
        super(2, continuation);
        this.previous = previous;
    }

    @Override
    public final Continuation create(Object second, Continuation continuation) {
        ValueChangedFilter valueChangedFilter = new ValueChangedFilter(previous, continuation);
        valueChangedFilter.current = ((Number) second).intValue();
        return valueChangedFilter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ValueChangedFilter) create(Integer.valueOf(((Number) obj).intValue()), (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Example: with previous 3, a value of 3 yields false and a value of 4 yields true.
        return Boolean.valueOf(current != previous);
    }
}
