// Stand-in for the mediation SDK's auction request: asks the auction endpoint for the bids on one placement.
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.ad.HeliumBannerAd;
import com.chartboost.heliumsdk.domain.AdIdentifier;
import com.chartboost.heliumsdk.domain.Keywords;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;

import java.util.List;

import org.json.JSONArray;

public class BidRequestTask extends ApiRequest {
    public static final String AUCTION_URL = "https://rtb-service.example/v3/auctions";

    public final AdIdentifier identifier;
    public final String loadId;
    public final HeliumBannerAd.Size size;
    public final int impressionDepth;
    public final List<BasePartnerProxy> bidders;

    public BidRequestTask(Keywords keywords, AdIdentifier identifier, String loadId, HeliumBannerAd.Size size,
                          int impressionDepth, ResponseListener listener, List<BasePartnerProxy> bidders,
                          AuctionSettings settings) {
        super(listener, AUCTION_URL, "POST");
        this.identifier = identifier;
        this.loadId = loadId;
        this.size = size;
        this.impressionDepth = impressionDepth;
        this.bidders = bidders;
    }

    @Override
    public void buildBody() {
        putValue(body, "app_id", HeliumSdk.getAppId());
        putValue(body, "helium_placement", identifier.placementName);
        putValue(body, "placement_type", identifier.getPlacementType());
        putValue(body, "load_id", loadId);
        putValue(body, "impression_depth", impressionDepth);
        putValue(body, "size", size);
        JSONArray partners = new JSONArray();
        for (BasePartnerProxy bidder : bidders) {
            partners.put(bidder.partner.name);
        }
        putValue(body, "bidders", partners);
    }
}
