/*
 * Callers read the group through userGroup() without checking which subclass they hold.
 */
package com.garsavan.internal.initialization

import com.garsavan.GarsavanUserGroup

/**
 * Base of the initialization results [Holdout] and [Trial].
 */
public abstract class UserGroupAssignment {
    public abstract fun userGroup(): GarsavanUserGroup
}
