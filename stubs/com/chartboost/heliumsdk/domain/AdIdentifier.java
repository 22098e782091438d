// Stand-in for the mediation SDK's ad identifier: an ad type and a placement name, the key of every ad.
package com.chartboost.heliumsdk.domain;

public class AdIdentifier {
    /** 0 interstitial, 1 rewarded, 2 banner. */
    public final int adType;
    public final String placementName;

    public AdIdentifier(int adType, String placementName) {
        this.adType = adType;
        this.placementName = placementName;
    }

    public String getPlacementType() {
        return adType == 0 ? "interstitial" : adType == 1 ? "rewarded" : adType == 2 ? "banner" : "unknown";
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AdIdentifier && ((AdIdentifier) other).adType == adType
                && ((AdIdentifier) other).placementName.equals(placementName);
    }

    @Override
    public int hashCode() {
        return 31 * adType + placementName.hashCode();
    }

    @Override
    public String toString() {
        return getPlacementType() + " " + placementName;
    }
}
