package com.garsavan.ads.internal.adapter

import com.garsavan.ads.GarsavanAd

/**
 * Equality and hash depend only on garsavanAd, so two Success events wrapping equal ads compare
 * equal.
 */
internal class Success(val garsavanAd: GarsavanAd) : AdResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Success) return false

        if (garsavanAd != other.garsavanAd) return false

        return true
    }

    override fun hashCode(): Int {
        return garsavanAd.hashCode()
    }

    override fun toString(): String {
        return "Success(garsavanAd=$garsavanAd)"
    }
}
