package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Defers one of three calls on the captured argument until invoked; kind picks which call runs and
 * is fixed at construction.
 */
public final class SwitchedCallable implements Function0 {
    public final int kind;
    public final com.chartboost.sdk.impl.m1 arg;

    public SwitchedCallable(com.chartboost.sdk.impl.m1 arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    // Selects one of several factory calls by kind; any unknown kind uses the last one.
    @Override
    public final Object invoke() {
        switch (this.kind) {
            
            case 0: {
                return com.chartboost.sdk.impl.bh.a(this.arg);
            }
            
            case 1: {
                return com.chartboost.sdk.impl.kf.b(this.arg);
            }
            
        }
        return com.chartboost.sdk.impl.kf.a(this.arg);
    }
}
