/*
 * Wraps the static LevelPlay.addImpressionDataListener as a one-argument Kotlin function, so
 * callers can register an impression listener through a shared Function1 value such as the
 * addListener singleton.
 */
package com.garsavan.ads.internal.adapter.levelplay;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.FunctionReferenceBase;

/** Function reference to {@code LevelPlay.addImpressionDataListener}. */
public final class AddImpressionListener extends FunctionReferenceBase implements Function1 {

    /**
     * Arity 1, declaring class, method name and JVM signature of the referenced static method.
     */
    public static final AddImpressionListener addListener = new AddImpressionListener(
        1,
        LevelPlay.class,
        "addImpressionDataListener",
        "addImpressionDataListener(Lcom/unity3d/mediation/impression/LevelPlayImpressionDataListener;)V",
        0);

    public AddImpressionListener(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        LevelPlayImpressionDataListener level = (LevelPlayImpressionDataListener) obj;
        // getClass throws NullPointerException on a null listener before the SDK call; a
        // successful call returns Unit.
        level.getClass();
        LevelPlay.addImpressionDataListener(level);
        return Unit.INSTANCE;
    }
}
