/*
 * Returns the KSerializer stored in BaseEvent.$cachedSerializer$delegate, cast from what that
 * delegate's getValue returns.
 */
package com.garsavan.internal.backend.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class BaseEventCompanion {

    @NotNull
    public final KSerializer serializer() {
        return (KSerializer) BaseEvent.$cachedSerializer$delegate.getValue();
    }

}
