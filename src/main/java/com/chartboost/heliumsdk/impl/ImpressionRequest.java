package com.chartboost.heliumsdk.impl;

/**
 * Reports an ad impression for one auction to the impression event endpoint.
 */
public class ImpressionRequest extends ApiRequest {
    public static final String IMPRESSION_URL = String.format(
            "%s://%s/%s/%s",
            "https",
            "api.example", "v2",
            "event/impression"
    );

    public final String auctionId;

    /**
     * Create an impression ApiRequest object.
     * @param auctionId auction id to report
     * @param listener listener to handle server responses.
     */
    public ImpressionRequest(String auctionId, ResponseListener listener) {
        // Always sent as a POST to the fixed impression URL.
        super(listener, IMPRESSION_URL, "POST");
        this.auctionId = auctionId;
    }

    @Override
    public void buildBody() {
        // Sends only the auction id, as given.
        putValue(body, "auction_id", auctionId);
    }
}
