/*
 * POST request reporting a reward to the event/reward endpoint. Its only parameter is the auction
 * id passed to the constructor, sent as auction_id.
 */
package com.chartboost.heliumsdk.impl;

/**
 * Reward Event API Request.
 */
public class RewardEventRequest extends ApiRequest {

    public static final String rewardUrl = String.format("%s://%s/%s/%s", "https", "sdk-service.example", "v2", "event/reward");

    public final String auctionId;

    public RewardEventRequest(final String auctionId,
                              final ResponseListener responseListener) {
        super(responseListener, RewardEventRequest.rewardUrl, "POST");
        this.auctionId = auctionId;
    }

    @Override
    public void addParams() {
        addParam(params, "auction_id", auctionId);
    }
}
