package com.garsavan.internal.initialization

import com.garsavan.GarsavanUserGroup
import com.moloco.sdk.internal.publisher.m0

/**
 * Initialization result for users in the holdout group.
 */
public data class Holdout(
    public val usedCachedData: Boolean,
    public val cacheTimestamp: Long?
) : m0() {
    /**
     * Declared in the body, so data-class equals, hashCode and copy ignore it.
     */
    public val userGroup: GarsavanUserGroup = GarsavanUserGroup.HOLDOUT

    override fun k(): GarsavanUserGroup = userGroup
}
