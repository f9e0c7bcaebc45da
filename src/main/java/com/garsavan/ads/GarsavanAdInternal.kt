/*
 * Extends the publisher ad with two ids. Its factory builds an empty ad in which every string
 * field is blank and every nullable field is null.
 */
package com.garsavan.ads

/**
 * An ad with the ids that tie it to its strategy request and to one load, used for event reports.
 */
interface GarsavanAdInternal : GarsavanAd {
    val requestId: String
    val adLoadId: String

    companion object {
        /**
         * Stands in for the ad when a show fails before any ad was picked.
         */
        fun createEmptyGarsavanAd(): GarsavanAdInternal =
            GarsavanAdInternalDto("", "", "", null, null, null, "", null, null, null, null, null, null)
    }
}
