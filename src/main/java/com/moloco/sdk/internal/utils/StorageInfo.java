/*
 * Value object pairing an available and a total byte count, compared and hashed on both fields.
 * Nothing ties the two values together or rejects negative counts.
 */
package com.moloco.sdk.internal.utils;

public final class StorageInfo {

    public final long availableBytes;

    public final long totalBytes;

    public StorageInfo(long availableBytes, long totalBytes) {
        this.availableBytes = availableBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StorageInfo)) {
            return false;
        }
        StorageInfo that = (StorageInfo) other;
        return this.availableBytes == that.availableBytes && this.totalBytes == that.totalBytes;
    }

    @Override
    public final int hashCode() {
        // For availableBytes 2 and totalBytes 10, Long.hashCode folds the high and low 32 bits and
        // returns each small value unchanged, giving 10 + 2*31 = 72.
        return Long.hashCode(this.totalBytes) + (Long.hashCode(this.availableBytes) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StorageInfo(availableBytes=");
        sb.append(this.availableBytes);
        sb.append(", totalBytes=");
        sb.append(this.totalBytes);
        sb.append(')');
        return sb.toString();
    }
}
