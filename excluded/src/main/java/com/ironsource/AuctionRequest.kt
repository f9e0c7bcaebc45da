/*
 * Builds the ordered list of o1 entries for an auction request: the app key, the user id and the
 * ad format always come first. Up to three more entries follow, each added only when its
 * constructor flag is set.
 */
package com.ironsource

import com.ironsource.mediationsdk.IronSource
import java.util.ArrayList

class AuctionRequest(
    private val appKey: String,
    private val userId: String,
    private val adFormat: IronSource.a,
    private val hasPrimary: Boolean = false,
    private val hasSecondary: Boolean = true,
    private val hasTertiary: Boolean = true,
) : m1 {

    object Flags {
        const val PRIMARY_TYPE: Int = 1
        const val SECONDARY_TYPE: Int = 1
        const val TERTIARY_TYPE: Int = 1
    }

    override fun a(): ArrayList<o1> {
        return arrayListOf<o1>().apply {
            add(n1.v(appKey))
            add(n1.x(userId))
            add(n1.a(adFormat))
            // The primary entry is off by default and the other two are on, so a default instance
            // yields five entries.
            if (hasPrimary) add(n1.p(Flags.PRIMARY_TYPE))
            if (hasSecondary) add(n1.e(Flags.SECONDARY_TYPE))
            if (hasTertiary) add(n1.o(Flags.TERTIARY_TYPE))
        }
    }
}
