/*
 * Runs the ad jobs end to end against MediationTest's local server and the chartboost proxy,
 * covering partner setup and its timeout, loading through the auction, showing and closing, and
 * partner events reaching both the app's listener and the event endpoints. It also covers
 * readiness up to finalizing and the server-side log for a partner event whose ad identifier is
 * null. Listener calls are compared as text from the shared heard list, and each endpoint's
 * requests are read back with server.take.
 */
package com.chartboost.heliumsdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chartboost.heliumsdk.ad.HeliumInterstitialAd;
import com.chartboost.heliumsdk.ad.HeliumRewardedAd;
import com.chartboost.heliumsdk.domain.AdIdentifier;
import com.chartboost.heliumsdk.domain.Bid;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;
import com.dorsatro.gameengine.LocalServer;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

/** The ad jobs: partner setup, load, show, the partner's ad events, readiness, finalizing, error logs. */
public class AdJobsTest extends MediationTest {

    @Test
    public void partnersSetUpWithTheConsentGivenAndTheTimeoutFailsThoseStillStarting() throws Exception {
        // The setup in MediationTest leaves chartboost at status 2.
        assertEquals(2, chartboost.initializationStatus);
        // These are the flags MediationTest's SetupTask passes: 1, true, true, false.
        assertEquals(Arrays.asList(1, true, true, false),
                Arrays.asList(chartboost.gdpr, chartboost.userConsent, chartboost.ccpa, chartboost.coppa));

        BasePartnerProxy slow = new BasePartnerProxy(context, new PlacementConfig("slow", new HashMap<>()), registry.proxyListener);
        // This proxy stays at status 1 and never finishes, so only the timeout task can move it
        // on.
        slow.initializationStatus = 1;
        registry.proxies.put("slow", slow);
        new SetupTimeoutTask(registry).run();

        // The timeout moves the proxy at 1 to 3 and leaves chartboost's 2 alone, and the event it
        // posts carries error code 7.
        assertEquals(3, slow.initializationStatus);
        assertEquals(2, chartboost.initializationStatus);
        assertEquals(7, ((SetupCompleteEvent) events.get(0)).error.code);
    }

    @Test
    public void anInterstitialLoadsThroughTheAuctionAndThePartner() throws Exception {
        auctionAnswers("[{\"partner\": \"chartboost\", \"partner_placement\": \"cb-inter\", \"price\": 2.5}]", "");

        load(new HeliumInterstitialAd("inter", listener));

        // The winning bid comes first, carrying the auction id from auctionAnswers, and then
        // didCache arrives with a null error.
        assertEquals(Arrays.asList("didReceiveWinningBid inter auction-1", "didCache inter null"), heard);
        JSONObject loadEvent = server.take("/v2/event/adload").json();
        assertEquals("inter", loadEvent.getString("placement_name"));
        assertEquals("idle", loadEvent.getString("status"));
        JSONObject auction = server.take("/v3/auctions").json();
        assertEquals("interstitial", auction.getString("placement_type"));
        // The adload event and the auction request share a load_id, which is how the two requests
        // of one load are matched.
        assertEquals(loadEvent.getString("load_id"), auction.getString("load_id"));
        assertEquals("chartboost", server.take("/v2/event/winner").json().getString("partner_id"));
    }

    @Test
    public void aLoadedInterstitialShowsAndCloses() throws Exception {
        auctionAnswers("[{\"partner\": \"chartboost\", \"partner_placement\": \"cb-inter\", \"price\": 2.5}]", "");
        HeliumInterstitialAd ad = new HeliumInterstitialAd("inter", listener);
        load(ad);
        // Clearing the list drops the load's callbacks, so only the show and the close get
        // counted.
        heard.clear();

        adManager.showAd(ad);
        await(() -> heard.size() == 2);

        assertEquals(Arrays.asList("didShow inter null", "didClose inter null"), heard);
        assertEquals(1, adManager.getInterstitialShownCount());
    }

    @Test
    public void thePartnersClickImpressionRewardAndCloseReachTheAppAndTheServers() throws Exception {
        String callback = ApiRequest.host + "/reward-callback";
        // Sets up a rewarded callback whose URL and POST body carry the custom-data, network and
        // revenue macros, with up to 2 retries.
        auctionAnswers("[{\"partner\": \"chartboost\", \"partner_placement\": \"cb-reward\", \"price\": 2000}]",
                ", \"rewarded_callback\": {\"url\": \"" + callback + "?data=%%CUSTOM_DATA%%\", \"method\": \"POST\","
                        + " \"body\": \"{\\\"network\\\": \\\"%%NETWORK_NAME%%\\\", \\\"revenue\\\": %%AD_REVENUE%%}\","
                        + " \"max_retries\": 2}");
        // The first callback gets a 500 and the second a 200, so the callback is sent twice.
        server.answer("/reward-callback", 500, "");
        server.answer("/reward-callback", 200, "{}");
        HeliumRewardedAd ad = new HeliumRewardedAd("rewarded", listener);
        // The space is form-encoded, and the retried request's query reads data=player+7.
        ad.customData = "player 7";
        load(ad);
        heard.clear();
        AdIdentifier identifier = new AdIdentifier(1, "rewarded");
        Bid bid = adManager.getAdCache().getAd(identifier).bids.getActiveBid();

        // Partner events are fed straight into the registry's proxy listener, as a partner would
        // send them.
        registry.proxyListener.onPartnerProxyClickedAd(identifier, null);
        registry.proxyListener.onPartnerProxyRecordedImpression(identifier, null, null);
        registry.proxyListener.onPartnerProxyRewarded(identifier, "coins", bid, null);
        // The test waits for both callback attempts before closing, so the close cannot end the ad
        // while a retry is still pending.
        await(() -> server.to("/reward-callback").size() == 2);
        registry.proxyListener.onPartnerProxyClosedAd(identifier, null);
        await(() -> heard.size() == 3);

        assertEquals(Arrays.asList("didClick rewarded null", "didReceiveReward rewarded coins", "didClose rewarded null"), heard);
        // Click and reward report the auction id in the query, while the impression sends it in a
        // JSON body.
        assertEquals("auction_id=auction-1", server.take("/v2/event/click").query);
        assertEquals("auction-1", server.take("/v2/event/impression").json().getString("auction_id"));
        assertEquals("auction_id=auction-1", server.take("/v2/event/reward").query);
        LocalServer.Request retried = server.to("/reward-callback").get(1);
        assertEquals("data=player+7", retried.query);
        assertEquals("chartboost", retried.json().getString("network"));
        // A bid price of 2000 comes out as revenue 2.0 in the callback body.
        assertEquals(2.0, retried.json().getDouble("revenue"), 0);
    }

    @Test
    public void aLoadedAdIsReadyUntilFinalized() throws Exception {
        auctionAnswers("[{\"partner\": \"chartboost\", \"partner_placement\": \"cb-inter\", \"price\": 1}]", "");
        HeliumInterstitialAd ad = new HeliumInterstitialAd("inter", listener);
        assertFalse(adManager.isAdReady(ad));
        load(ad);
        assertTrue(adManager.isAdReady(ad));

        adManager.finalizeAd(ad);

        // finalizeAd is not synchronous, so the test waits for readiness to drop before checking
        // that the cache is empty.
        await(() -> !adManager.isAdReady(ad));
        assertTrue(adManager.getAdCache().ads.isEmpty());
    }

    @Test
    public void aPartnerEventThatLostItsAdIsLoggedToTheServer() throws Exception {
        // With no ad identifier the event reaches no ad, and it is reported to the logs endpoint
        // instead.
        registry.proxyListener.onPartnerProxyShowedAd(null, null);

        JSONObject log = server.take("/v2/event/logs").json();
        assertEquals("app-1", log.getString("app_id"));
        assertEquals("show_ad", log.getJSONObject("log").getString("action"));
        assertEquals(11, log.getJSONObject("log").getInt("error_code"));
        assertEquals("AdIdentifier reference lost", log.getJSONObject("log").getString("error_message"));
    }
}
