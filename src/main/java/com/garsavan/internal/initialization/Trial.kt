package com.garsavan.internal.initialization

import com.garsavan.GarsavanUserGroup

/**
 * Initialization result for users in the trial group.
 */
public data class Trial(
    public val usedCachedData: Boolean,
    public val cacheTimestamp: Long?
) : UserGroupAssignment() {
    public val userGroup: GarsavanUserGroup = GarsavanUserGroup.TRIAL

    /**
     * Always TRIAL; as a body property it is left out of equality.
     */
    override fun userGroup(): GarsavanUserGroup = userGroup
}
