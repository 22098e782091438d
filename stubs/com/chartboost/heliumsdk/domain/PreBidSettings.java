// Stand-in for the mediation SDK's pre-bid settings: a partner placement to pre-cache for a placement.
package com.chartboost.heliumsdk.domain;

public class PreBidSettings {
    public final String partnerName;
    public final AdIdentifier adIdentifier;
    public final String partnerPlacementName;

    public PreBidSettings(String partnerName, AdIdentifier adIdentifier, int width, int height,
                          String partnerPlacementName, boolean video) {
        this.partnerName = partnerName;
        this.adIdentifier = adIdentifier;
        this.partnerPlacementName = partnerPlacementName;
    }
}
