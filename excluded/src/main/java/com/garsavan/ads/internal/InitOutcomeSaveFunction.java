package com.garsavan.ads.internal;

import com.garsavan.internal.backend.model.InitOutcome;
import com.garsavan.internal.repository.EventRepository;

import com.garsavan.ads.internal.repository.RepositoryUtils;

import unnamed.Continuation2;
import unnamed.FiveArgFunction;
import unnamed.FunctionReference2;

/**
 * Function reference that stores an init outcome in its {@link EventRepository} receiver
 * through {@link RepositoryUtils}.
 */
public final class InitOutcomeSaveFunction extends FunctionReference2 implements FiveArgFunction {
    @Override
    public final Object invoke(Object disabledIds, Object classMatchDisabled, Object countryCode, Object disabledClassIdsV2, Object holdoutClassIds) {
        String disabledIds2 = (String) disabledIds;
        String classMatchDisabled2 = (String) classMatchDisabled;
        InitOutcome countryCode2 = (InitOutcome) countryCode;
        boolean disabledClassIdsV2Bool = ((Boolean) disabledClassIdsV2).booleanValue();
        // The bound receiver must be an EventRepository, or this throws ClassCastException.
        return RepositoryUtils.storeInitOutcome((EventRepository) this.receiver, disabledIds2, classMatchDisabled2, countryCode2, disabledClassIdsV2Bool, (Continuation2) holdoutClassIds);
    }

    /**
     * All arguments are forwarded unchanged to FunctionReference2.
     */
    public InitOutcomeSaveFunction(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }
}
