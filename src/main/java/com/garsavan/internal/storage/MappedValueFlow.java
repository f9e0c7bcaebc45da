package com.garsavan.internal.storage;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.l;

import kotlin.Unit;

import unnamed.Continuation2;
import unnamed.CoroutineSingletons;
import unnamed.Flow;
import unnamed.FlowCollector;
import unnamed.SharedFlow;

/**
 * Variant 0 wraps values with a String-keyed collector. Any other variant requires the source to
 * be a SharedFlow.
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
    public final Object collect(FlowCollector collector, Continuation2 continuation2) {
        int i = this.variant;
        Object obj = this.key;
        Flow source = this.source;
        switch (i) {
            case 0:
                Object objCollect = source.collect(new DispatchingCollector(0, collector, (String) obj), continuation2);
                // Passes the suspension marker through. Any other result means collection
                // finished, so Unit is returned.
                return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
            // Collecting a SharedFlow never returns normally, so this branch always reports
            // suspension.
            default:
                ((SharedFlow) source).collect(new DispatchingCollector(2, collector, (l) obj), continuation2);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
    }
}
