// Stand-in for the mediation SDK's bid: one partner placement to load for an ad, with its price and load times.
package com.chartboost.heliumsdk.domain;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.ad.HeliumBannerAd;

import java.util.Timer;

public class Bid {
    public final AdIdentifier adIdentifier;
    public final String partnerName;
    public final String partnerPlacementName;
    public final double cpmPrice;
    public final double adRevenue;
    public final HeliumBannerAd.Size size;
    public final String loadRequestId;
    /** Runs the load timeout of this bid. */
    public final Timer timeOut = new Timer(true);
    public boolean isPreCachingBid;
    public long loadTimePartnerStart;
    public long loadTimePartnerEnd;
    public HeliumAdError error;

    public Bid(AdIdentifier adIdentifier, String partnerName, String partnerPlacementName, double cpmPrice,
               HeliumBannerAd.Size size, String loadRequestId) {
        this.adIdentifier = adIdentifier;
        this.partnerName = partnerName;
        this.partnerPlacementName = partnerPlacementName;
        this.cpmPrice = cpmPrice;
        this.adRevenue = cpmPrice / 1000;
        this.size = size;
        this.loadRequestId = loadRequestId;
    }

    /** True for a mediated line item rather than an auction bid. */
    public boolean isMediation() {
        return false;
    }
}
