package com.garsavan.ads.internal;

/**
 * Immutable pair of privacy consent values held by {@link PrivacySettingsImpl}.
 * A change to either value replaces the whole snapshot.
 */
public final class ConsentSnapshot {
    public final boolean hasUserConsent;

    public final boolean doNotSell;

    public ConsentSnapshot(boolean hasUserConsent, boolean doNotSell) {
        this.hasUserConsent = hasUserConsent;
        this.doNotSell = doNotSell;
    }

    /**
     * Declares whether two consent snapshots are equivalent according to their fields.
     *
     * @return {@code true} if the other object is the same snapshot instance, or is equivalent
     * based on the contained fields, or {@code false} otherwise.
     */
    @Override
    public final boolean equals(Object other) {
        // Identity short-circuits to true. Null or any non-ConsentSnapshot is unequal; otherwise
        // both flags must match.
        if (this != other) {
            if (other instanceof com.garsavan.ads.internal.ConsentSnapshot) {
                com.garsavan.ads.internal.ConsentSnapshot snapshot = (com.garsavan.ads.internal.ConsentSnapshot)other;
                if (this.hasUserConsent != snapshot.hasUserConsent) {
                    return false;
                }

                return this.doNotSell == snapshot.doNotSell;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // 31 * hash(hasUserConsent) + hash(doNotSell), using the same two fields as equals.
        // Example: (true, false) gives 1231 * 31 + 1237 = 39398.
        int result = Boolean.hashCode(this.hasUserConsent) * 31;
        return Boolean.hashCode(this.doNotSell) + result;
    }

    /**
     * A stable textual representation of the consent snapshot, suitable for logging.
     *
     * @return The form {@code ConsentSnapshot(hasUserConsent=…, doNotSell=…)}.
     */
    @Override
    public final String toString() {
        return "ConsentSnapshot(hasUserConsent=" + this.hasUserConsent + ", doNotSell=" + this.doNotSell + ")";
    }
}
