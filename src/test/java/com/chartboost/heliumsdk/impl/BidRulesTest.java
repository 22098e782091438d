/*
 * Tests how BidManager picks a bid and falls back through the others when a partner can't load,
 * and how PlacementManager's batch of line items ends, either when all of them have loaded or at
 * the batch timeout. The outcome is checked through the BidResultEvent on the event bus and the
 * attempts report sent to the local server.
 */
package com.chartboost.heliumsdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.chartboost.heliumsdk.ad.HeliumInterstitialAd;
import com.chartboost.heliumsdk.domain.AdIdentifier;
import com.chartboost.heliumsdk.domain.Bids;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The order bids are tried in, the fallback to the next bid, and how a placement's batch of line items ends. */
public class BidRulesTest extends MediationTest {
    private final AdIdentifier inter = new AdIdentifier(0, "inter");

    /**
     * Returns null until a BidResultEvent has been posted, so await can poll it.
     */
    private BidResultEvent bidResult() {
        return (BidResultEvent) events.stream().filter(event -> event instanceof BidResultEvent).findFirst().orElse(null);
    }

    /** The placements config: one batch of chartboost line items for the interstitial "inter". */
    private void lineItems(String... partnerPlacements) throws Exception {
        JSONArray items = new JSONArray();
        for (String placement : partnerPlacements) {
            // Every line item belongs to chartboost, has priority 1 and gets the id "line-" plus
            // its placement, for example line-cb-2.
            items.put(new JSONObject().put("partner_id", "chartboost").put("partner_placement", placement)
                    .put("line_item_id", "line-" + placement).put("priority", 1));
        }
        // The config is parsed directly, as if the placements endpoint had returned it.
        PlacementManager.parseConfig(placementManager, new JSONObject("{\"company_id\": \"company-1\", \"placements\": [{"
                + "\"helium_placement\": \"inter\", \"type\": \"interstitial\", \"batches\": [{\"priority\": 1, \"line_items\": "
                + items + "}]}]}"));
    }

    @Test
    public void bidsAreTriedHighestPriceFirstAndAFailedLoadFallsBackToTheNext() throws Exception {
        JSONObject auction = new JSONObject("{\"bids\": [{\"partner\": \"chartboost\", \"partner_placement\": \"cb\","
                + " \"price\": 1}, {\"partner\": \"gone\", \"price\": 3}]}");
        // With the last flag false the price-1 chartboost bid is active, and with it true the
        // price-3 "gone" bid is.
        assertEquals("chartboost", new Bids(registry, inter, "load-1", null, auction, false).getActiveBid().partnerName);
        Bids bids = new Bids(registry, inter, "load-1", null, auction, true);
        assertEquals("gone", bids.getActiveBid().partnerName);

        // The bid set is put in pendingBids because finishing the load removes it from there.
        bidManager.pendingBids.put(inter, bids);
        // No proxy is registered as "gone", so that load fails and the next bid, chartboost's
        // "cb", is tried and succeeds.
        bidManager.loadNextBid(bids);
        await(() -> bidResult() != null);

        assertNull(bidResult().error);
        assertEquals("cb", bids.getActiveBid().partnerPlacementName);
        assertTrue(bidManager.pendingBids.isEmpty());
    }

    @Test
    public void whenNoBidLoadsTheResultIsAnError() throws Exception {
        Bids bids = new Bids(registry, inter, "load-1", null, new JSONObject("{\"bids\": [{\"partner\": \"gone\"}]}"), true);

        bidManager.pendingBids.put(inter, bids);
        // With no partner able to load, the failed result is already posted when loadNextBid
        // returns, so no wait is needed.
        bidManager.loadNextBid(bids);

        assertEquals("No partner was able to provide an ad for this placement", bidResult().error.message);
        assertTrue(bidManager.pendingBids.isEmpty());
    }

    @Test
    public void aBatchEndsOnceEveryLineItemHasLoadedAndItsAttemptsAreReported() throws Exception {
        lineItems("cb-1", "cb-2");
        auctionAnswers("[{\"partner\": \"chartboost\", \"partner_placement\": \"cb-bid\", \"price\": 1}]", "");

        load(new HeliumInterstitialAd("inter", listener));

        JSONObject report = server.take("/v2/event/attempts").json();
        assertEquals("company-1", report.getString("company_id"));
        assertEquals("interstitial", report.getString("placement_type"));
        JSONArray attempts = report.getJSONArray("attempts");
        // There is one attempt for each line item, in config order, and both succeed with code 1.
        assertEquals(2, attempts.length());
        assertEquals("line-cb-2", attempts.getJSONObject(1).getString("line_item_id"));
        assertEquals(1, attempts.getJSONObject(0).getInt("code"));
        assertEquals(1, attempts.getJSONObject(1).getInt("code"));
        assertTrue(placementManager.getBatches().isEmpty());
    }

    @Test
    public void aBatchWhoseLineItemsDoNotAnswerEndsAtTheTimeoutWithThemFailed() throws Exception {
        // A timeout of 0 ends the batch at once, and the @Before resets this static value to 20
        // for the next test.
        ConfigLoader.nonProgBatchTimeout = 0;
        lineItems("cb-1");

        // The main looper is not run, so the partner never answers.
        adManager.loadAd(new HeliumInterstitialAd("inter", listener));

        JSONObject attempt = server.take("/v2/event/attempts").json().getJSONArray("attempts").getJSONObject(0);
        assertEquals(0, attempt.getInt("code"));
        // The line item that never answered is reported with code 0 and the timeout error.
        assertEquals("7: Pre-Caching Timed out", attempt.getString("error"));
        // The load still sends its auction request, and it is taken here as well.
        server.take("/v3/auctions");
    }
}
