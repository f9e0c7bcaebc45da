package com.garsavan.ads.internal.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import unnamed.Continuation2;
import unnamed.CoroutineSingletons;
import unnamed.ResultsKt;
import unnamed.SuspendLambdaBase;

/**
 * Predicate that is true when the incoming int differs from previous. With previous 3, an input of
 * 3 gives false and an input of 4 gives true.
 */
public final class ValueChangedFilter extends SuspendLambdaBase implements Function2 {


    public final int previous;
    public int current;

    public ValueChangedFilter(int previous, Continuation2 continuation) {
        super(2, continuation);
        this.previous = previous;
    }

    @Override
    public final Continuation2 create(Object second, Continuation2 continuation) {
        ValueChangedFilter valueChangedFilter = new ValueChangedFilter(previous, continuation);
        valueChangedFilter.current = ((Number) second).intValue();
        return valueChangedFilter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ValueChangedFilter) create(Integer.valueOf(((Number) obj).intValue()), (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultsKt.throwOnFailure(obj);
        return Boolean.valueOf(current != previous);
    }
}
