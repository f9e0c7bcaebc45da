package com.garsavan.ads.internal.adapter

import com.garsavan.ads.GarsavanAdError
import com.garsavan.ads.GarsavanAdInternal

internal class Failed(
    val garsavanAd: GarsavanAdInternal,
    val error: GarsavanAdError,
) : AdEvent() {
    /**
     * Equal only when both garsavanAd and error are equal. hashCode combines the two with factor 31
     * to stay consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Failed) return false

        if (garsavanAd != other.garsavanAd) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = garsavanAd.hashCode()
        result = 31 * result + error.hashCode()
        return result
    }

    override fun toString(): String {
        return "Failed(garsavanAd=$garsavanAd, error=$error)"
    }
}
