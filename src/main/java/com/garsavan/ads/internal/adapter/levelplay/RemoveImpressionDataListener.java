/*
 * Exposes the static LevelPlay.removeImpressionDataListener as a Kotlin Function1 on the standard
 * FunctionReferenceImpl, with removeDataListener as the shared instance for code that unregisters
 * an impression listener.
 */
package com.garsavan.ads.internal.adapter.levelplay;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** Function reference to {@code LevelPlay.removeImpressionDataListener}. */
public final class RemoveImpressionDataListener extends FunctionReferenceImpl implements Function1 {

    /**
     * Arity 1, owner LevelPlay, and the name and JVM descriptor of a method that takes one
     * listener and returns void.
     */
    public static final RemoveImpressionDataListener removeDataListener =
            new RemoveImpressionDataListener(1,
                                                  LevelPlay.class,
                                                  "removeImpressionDataListener",
                                                  "removeImpressionDataListener(Lcom/unity3d/mediation/impression/LevelPlayImpressionDataListener;)V",
0);

    public RemoveImpressionDataListener(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        LevelPlayImpressionDataListener level = (LevelPlayImpressionDataListener) obj;
        // A null listener throws NullPointerException here and is never passed to the SDK.
        level.getClass();
        LevelPlay.removeImpressionDataListener(level);
        return Unit.INSTANCE;
    }
}
