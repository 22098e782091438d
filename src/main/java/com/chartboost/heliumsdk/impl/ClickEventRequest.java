/*
 * POST request reporting a click to the event/click endpoint. Its only parameter is the auction
 * id, added as auction_id when addParams runs.
 */
package com.chartboost.heliumsdk.impl;

/**
 * Clicks Event API Request.
 */
public class ClickEventRequest extends ApiRequest {

    public static final String clickUrl = String.format("%s://%s/%s/%s", "https", "sdk-service.example", "v2", "event/click");

    public final String auctionId;

    public ClickEventRequest(final String auctionId,
                              final ResponseListener responseListener) {
        super(responseListener, ClickEventRequest.clickUrl, "POST");
        this.auctionId = auctionId;
    }

    @Override
    public void addParams() {
        addParam(params, "auction_id", auctionId);
    }
}
