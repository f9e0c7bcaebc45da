// Stand-in for the AppLovin MAX SDK's banner view configuration (com.applovin:applovin-sdk), which
// the code builds by reflection: an adaptive type and an adaptive width in dp.
package com.applovin.mediation;

public final class MaxAdViewConfiguration {
    private final AdaptiveType adaptiveType;
    private final int adaptiveWidth;

    private MaxAdViewConfiguration(AdaptiveType adaptiveType, int adaptiveWidth) {
        this.adaptiveType = adaptiveType;
        this.adaptiveWidth = adaptiveWidth;
    }

    public static Builder builder() {
        return new Builder();
    }

    public AdaptiveType getAdaptiveType() {
        return adaptiveType;
    }

    /** -1 when no width was set. */
    public int getAdaptiveWidth() {
        return adaptiveWidth;
    }

    public enum AdaptiveType {
        NONE,
        ANCHORED,
        INLINE
    }

    public static final class Builder {
        private AdaptiveType adaptiveType = AdaptiveType.NONE;
        private int adaptiveWidth = -1;

        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            this.adaptiveType = adaptiveType;
            return this;
        }

        public Builder setAdaptiveWidth(int adaptiveWidth) {
            this.adaptiveWidth = adaptiveWidth;
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration(adaptiveType, adaptiveWidth);
        }
    }
}
