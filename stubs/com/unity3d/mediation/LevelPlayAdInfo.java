// Stand-in for the LevelPlay SDK's ad info, handed to the ad listeners.
package com.unity3d.mediation;

public final class LevelPlayAdInfo {
    private final String adUnitId;
    private final String placementName;
    private final Double revenue;

    public LevelPlayAdInfo(String adUnitId, String placementName, Double revenue) {
        this.adUnitId = adUnitId;
        this.placementName = placementName;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacementName() {
        return placementName;
    }

    /**
     * Fixed value in this stub, as are the country and the precision; in the SDK these describe
     * the network and bid that actually served the ad.
     */
    public String getAdNetwork() {
        return "stand-in";
    }

    public String getCountry() {
        return "US";
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getPrecision() {
        return "BID";
    }

    public String getCreativeId() {
        return "creative-" + adUnitId;
    }
}
