// Stand-in for the mediation SDK's winner report: tells the event endpoint which bid of an auction loaded.
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.domain.Bid;
import com.chartboost.heliumsdk.domain.Bids;

public class BidsLoadRequest extends ApiRequest {
    public static final String WINNER_URL = "https://api.example/v2/event/winner";

    public final Bids bids;

    public BidsLoadRequest(Bids bids, ResponseListener listener) {
        super(listener, WINNER_URL, "POST");
        this.bids = bids;
    }

    @Override
    public void buildBody() {
        Bid winner = bids.getActiveBid();
        putValue(body, "auction_id", bids.auctionID);
        putValue(body, "partner_id", winner.partnerName);
        putValue(body, "price", winner.cpmPrice);
    }
}
