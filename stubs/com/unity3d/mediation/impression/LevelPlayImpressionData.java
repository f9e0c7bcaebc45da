// Stand-in for the LevelPlay SDK's impression data, handed to the impression-data listeners when
// an ad is shown.
package com.unity3d.mediation.impression;

public final class LevelPlayImpressionData {
    private final String mediationAdUnitId;
    private final String placement;
    private final Double revenue;

    public LevelPlayImpressionData(String mediationAdUnitId, String placement, Double revenue) {
        this.mediationAdUnitId = mediationAdUnitId;
        this.placement = placement;
        this.revenue = revenue;
    }

    public String getMediationAdUnitId() {
        return mediationAdUnitId;
    }

    public String getPlacement() {
        return placement;
    }

    public String getAdNetwork() {
        // Fixed text here, while the SDK names the ad network that served the impression.
        return "stand-in";
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getPrecision() {
        return "BID";
    }

    public String getCreativeId() {
        return "creative-" + mediationAdUnitId;
    }
}
