/*
 * Pairs an optional served-ad snapshot with that ad's event flow. Equality and hash use both
 * fields, with a null snapshot hashing as 0, and the flow is compared by its own equals.
 */
package com.garsavan.ads.internal.adapter

import kotlinx.coroutines.flow.Flow

internal class ShowSession(
    val servedAd: ServedAdSnapshot?,
    val events: Flow<AdEvent>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowSession) return false

        if (servedAd != other.servedAd) return false
        if (events != other.events) return false

        return true
    }

    override fun hashCode(): Int {
        var result = servedAd?.hashCode() ?: 0
        result = 31 * result + events.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShowSession(servedAd=$servedAd, events=$events)"
    }
}
