/*
 * Adapts a source Flow so that each collection wraps the downstream collector in a
 * LongPreferenceCollector configured with this key and default long. collect hands that wrapper to
 * the source and passes any suspension marker straight back.
 */
package com.garsavan.internal.storage;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class KeyFilteredFlow implements Flow {
    public final long defaultValue;
    public final String key;
    public final Flow source;

    public KeyFilteredFlow(Flow source, String str, long j) {
        this.source = source;
        this.key = str;
        this.defaultValue = j;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation2) {
        // A new wrapper per collect call, so separate collections never share one collector.
        LongPreferenceCollector longPreferenceCollector = new LongPreferenceCollector(collector, this.key, this.defaultValue);
        Object objCollect = this.source.collect(longPreferenceCollector, continuation2);
        // Returning the marker lets the caller suspend too; any other result means collection
        // finished, reported as Unit.
        if (objCollect == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return objCollect;
        }
        return Unit.INSTANCE;
    }
}
