// Stand-in for the mediation SDK's auction result: the bids of one auction, in the order they are tried.
package com.chartboost.heliumsdk.domain;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.ad.HeliumBannerAd;
import com.chartboost.heliumsdk.impl.PartnerRegistry;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the auction endpoint's answer: {"auction_id", "bids": [{"partner", "partner_placement", "price"}],
 * "rewarded_callback": {"url", "method", "body", "max_retries"}}.
 */
public class Bids {
    public final AdIdentifier adIdentifier;
    public final String auctionID;
    public final ArrayList<Bid> bids = new ArrayList<>();
    public RewardedCallbackData rewardedCallbackData;
    /** Set when the auction gave no bid. */
    public HeliumAdError error;
    private int activeBid;

    public Bids(PartnerRegistry registry, AdIdentifier adIdentifier, String loadId, HeliumBannerAd.Size size,
                JSONObject response, boolean sortBids) {
        this.adIdentifier = adIdentifier;
        auctionID = response.optString("auction_id");
        JSONArray array = response.optJSONArray("bids");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject bid = array.optJSONObject(i);
            String partner = bid.optString("partner");
            bids.add(new Bid(adIdentifier, partner, registry.extractPartnerPlacementName(partner, bid.toString()),
                    bid.optDouble("price", 0), size, loadId));
        }
        // Highest price first; otherwise the auction's order stays.
        if (sortBids) {
            bids.sort((a, b) -> Double.compare(b.cpmPrice, a.cpmPrice));
        }
        JSONObject callback = response.optJSONObject("rewarded_callback");
        if (callback != null) {
            rewardedCallbackData = new RewardedCallbackData(callback.optString("url"), callback.optString("method", "GET"),
                    callback.optString("body"), callback.optInt("max_retries"));
        }
        if (bids.isEmpty()) {
            error = new HeliumAdError("No bids for this placement", 2);
        }
    }

    /** The bid being loaded, or null once every bid was tried. */
    public synchronized Bid getActiveBid() {
        return activeBid < bids.size() ? bids.get(activeBid) : null;
    }

    public synchronized void incrementActiveBid() {
        activeBid++;
    }

    public String getPartnerID() {
        Bid bid = getActiveBid();
        return bid != null ? bid.partnerName : "";
    }

    public HashMap<String, String> getBidInfo() {
        HashMap<String, String> info = new HashMap<>();
        info.put("auction-id", auctionID);
        info.put("partner-id", getPartnerID());
        Bid bid = getActiveBid();
        info.put("price", bid != null ? String.valueOf(bid.cpmPrice) : "");
        return info;
    }

    /** Where and how to tell the app's server of a reward. */
    public static class RewardedCallbackData {
        public final String url;
        public final String method;
        public final String body;
        public final int maxRetries;

        public RewardedCallbackData(String url, String method, String body, int maxRetries) {
            this.url = url;
            this.method = method;
            this.body = body;
            this.maxRetries = maxRetries;
        }
    }
}
