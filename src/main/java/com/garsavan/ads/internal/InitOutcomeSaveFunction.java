package com.garsavan.ads.internal;

import com.garsavan.internal.backend.model.InitOutcome;
import com.garsavan.internal.repository.EventRepository;

import com.garsavan.ads.internal.repository.RepositoryUtils;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Function reference that reports a show asked for before the mediation SDK is initialized, with
 * its {@link EventRepository} receiver, through {@link RepositoryUtils}.
 */
public final class InitOutcomeSaveFunction extends FunctionReferenceImpl implements Function5 {
    @Override
    public final Object invoke(Object format, Object message, Object initOutcome, Object isHoldout, Object continuation) {
        String format2 = (String) format;
        String message2 = (String) message;
        InitOutcome initOutcome2 = (InitOutcome) initOutcome;
        boolean isHoldout2 = ((Boolean) isHoldout).booleanValue();
        // The bound receiver must be an EventRepository, or this throws ClassCastException.
        return RepositoryUtils.trackAdShowFailedDueToInitializationError((EventRepository) this.receiver, format2, message2, initOutcome2, isHoldout2, (Continuation) continuation);
    }

    /**
     * All arguments are forwarded unchanged to FunctionReferenceImpl.
     */
    public InitOutcomeSaveFunction(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }
}
