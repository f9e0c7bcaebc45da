/*
 * Pairs a FullscreenAd with an int invalidationBaseline, with value equality over both fields.
 */
package com.garsavan.ads.internal.adapter;

public final class LoadedAd {
    public final FullscreenAd ad;

    public final int invalidationBaseline;

    public LoadedAd(FullscreenAd fullscreenAd, int i) {
        this.ad = fullscreenAd;
        this.invalidationBaseline = i;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof LoadedAd) {
            LoadedAd loadedAd = (LoadedAd) other;
            if (this.ad.equals(loadedAd.ad) && this.invalidationBaseline == loadedAd.invalidationBaseline) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equivalent to 31 times the ad's hash plus the baseline; for example, ad hash 2 and
        // baseline 5 give 67. A null ad would throw here and in equals.
        return Integer.hashCode(this.invalidationBaseline) + (this.ad.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "LoadedAd(ad=" + this.ad + ", invalidationBaseline=" + this.invalidationBaseline + ")";
    }
}
