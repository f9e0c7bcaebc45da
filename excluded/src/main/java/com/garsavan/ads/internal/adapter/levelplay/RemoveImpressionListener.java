/*
 * Wraps the static LevelPlay.removeImpressionDataListener as a one-argument Kotlin function,
 * reached through the removeListener singleton, so code that unregisters an impression listener
 * can hold the call as a plain Function1 value and run it with invoke.
 */
package com.garsavan.ads.internal.adapter.levelplay;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.FunctionReferenceBase;

/** Function reference to {@code LevelPlay.removeImpressionDataListener}. */
public final class RemoveImpressionListener extends FunctionReferenceBase implements Function1 {

    /**
     * Describes the referenced method to the base class: arity 1, LevelPlay as owner, and the
     * method name and JVM descriptor of a method that takes one listener and returns void.
     */
    public static final RemoveImpressionListener removeListener = new RemoveImpressionListener(1,
                                                                                               LevelPlay.class,
                                                                                               "removeImpressionDataListener",
                                                                                               "removeImpressionDataListener(Lcom/unity3d/mediation/impression/LevelPlayImpressionDataListener;)V",
0);

    public RemoveImpressionListener(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        LevelPlayImpressionDataListener level = (LevelPlayImpressionDataListener) obj;
        // A null listener fails here with NullPointerException and never reaches the SDK.
        level.getClass();
        LevelPlay.removeImpressionDataListener(level);
        return Unit.INSTANCE;
    }
}
