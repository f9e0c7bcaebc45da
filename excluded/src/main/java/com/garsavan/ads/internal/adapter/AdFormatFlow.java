/*
 * Flow that runs an upstream FlowSource through an AdFlowCollector built from the loader and
 * format type. collect returns the suspension marker unchanged when the upstream suspends, and
 * Unit otherwise.
 */
package com.garsavan.ads.internal.adapter;

import com.garsavan.ads.GarsavanAdFormatType;

import kotlin.Unit;

import unnamed.Continuation2;
import unnamed.ContinuousLoader;
import unnamed.CoroutineSingletons;
import unnamed.Flow;
import unnamed.FlowCollector;
import unnamed.FlowSource;

public final class AdFormatFlow implements Flow {


    public final FlowSource source;
    public final ContinuousLoader loader;
    public final GarsavanAdFormatType formatType;

    public AdFormatFlow(FlowSource upstream, ContinuousLoader loader, GarsavanAdFormatType formatType) {
        this.source = upstream;
        this.loader = loader;
        this.formatType = formatType;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation2 continuation) {
        // A new AdFlowCollector is built on each collect call, so separate collections never share
        // one.
        AdFlowCollector adFlowCollector = new AdFlowCollector(0, collector, this.loader, this.formatType);
        Object collect = this.source.collect(adFlowCollector, continuation);
        if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
