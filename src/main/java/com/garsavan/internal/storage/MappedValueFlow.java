package com.garsavan.internal.storage;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Variant 0 wraps values with a String-keyed collector. It is the only variant kept.
 */
public final class MappedValueFlow implements Flow {
    public final int variant;
    public final Object key;
    public final Flow source;

    public MappedValueFlow(Flow source, Object obj, int i) {
        this.variant = i;
        this.source = source;
        this.key = obj;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation2) {
        int i = this.variant;
        Object obj = this.key;
        Flow source = this.source;
        switch (i) {
            case 0:
                Object objCollect = source.collect(new DispatchingCollector(0, collector, (String) obj), continuation2);
                // Passes the suspension marker through. Any other result means collection
                // finished, so Unit is returned.
                return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
            // The other variant belonged to a vendor SDK merged in by the minifier and was removed.
            default:
                throw new IllegalStateException("Unknown variant: " + i);
        }
    }
}
