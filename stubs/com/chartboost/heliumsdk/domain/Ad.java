// Stand-in for the mediation SDK's ad record: the app's ad, its state and the bids of its last auction.
package com.chartboost.heliumsdk.domain;

import com.chartboost.heliumsdk.ad.HeliumAd;

public class Ad {
    private static final String[] STATE_NAMES = {"idle", "loading", "ranked", "ready", "showing", "shown", "expired"};

    public final AdIdentifier identifier;
    public HeliumAd heliumAd;
    public String uniqueId;
    public int state;
    public Bids bids;

    public Ad(HeliumAd heliumAd) {
        this.heliumAd = heliumAd;
        this.identifier = new AdIdentifier(heliumAd.getAdType(), heliumAd.getPlacementName());
    }

    public String getStateName() {
        return STATE_NAMES[state];
    }
}
