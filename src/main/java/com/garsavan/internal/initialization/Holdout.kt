package com.garsavan.internal.initialization

import com.garsavan.GarsavanUserGroup

/**
 * Initialization result for users in the holdout group.
 */
public data class Holdout(
    public val usedCachedData: Boolean,
    public val cacheTimestamp: Long?
) : UserGroupAssignment() {
    /**
     * Declared in the body, so data-class equals, hashCode and copy ignore it.
     */
    public val userGroup: GarsavanUserGroup = GarsavanUserGroup.HOLDOUT

    override fun userGroup(): GarsavanUserGroup = userGroup
}
