/*
 * Base for the mediation tests: it starts the SDK as its normal start would, against a LocalServer
 * in place of the real endpoints. The setup order is server and statics, then the managers, then
 * the chartboost partner set up through PartnerRegistry.SetupTask, and finally a wait for
 * registry.init. Afterward the event list is cleared, so each test sees only its own events. Tests
 * read the app listener's calls as text in heard and every bus event in events, and they move
 * async work forward with await, which runs Robolectric's main looper.
 */
package com.chartboost.heliumsdk.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.ad.HeliumAd;
import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.ad.HeliumAdListener;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;
import com.dorsatro.gameengine.LocalServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mediation SDK as its start joins it: the endpoints on a local server, the chartboost partner set up, and the
 * managers on the event bus. Tests hear the app's listener calls and every event posted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MediationTest {
    /**
     * ConfigTest uses the first 32 characters as the AES key for the partner map.
     */
    static final String SIGNATURE = "0123456789abcdef0123456789abcdef-signature";

    LocalServer server;
    Context context;
    TaskExecutor executor;
    PartnerRegistry registry;
    BasePartnerProxy chartboost;
    PlacementManager placementManager;
    BidManager bidManager;
    AdManager adManager;
    final List<String> heard = new ArrayList<>();
    /**
     * Synchronized because events may be posted from threads other than the test's.
     */
    final List<Object> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * Each callback is recorded as text: its name, the placement, then the error (or reward). A
     * null error prints as "null", which is what the tests match.
     */
    final HeliumAdListener listener = new HeliumAdListener() {
        public void didCache(String placementName, HeliumAdError error) {
            heard.add("didCache " + placementName + " " + error);
        }

        public void didShow(String placementName, HeliumAdError error) {
            heard.add("didShow " + placementName + " " + error);
        }

        public void didClick(String placementName, HeliumAdError error) {
            heard.add("didClick " + placementName + " " + error);
        }

        public void didClose(String placementName, HeliumAdError error) {
            heard.add("didClose " + placementName + " " + error);
        }

        public void didReceiveWinningBid(String placementName, HashMap<String, String> bidInfo) {
            heard.add("didReceiveWinningBid " + placementName + " " + bidInfo.get("auction-id"));
        }

        public void didReceiveReward(String placementName, String reward) {
            heard.add("didReceiveReward " + placementName + " " + reward);
        }
    };

    @Before
    public void startTheSdk() throws Exception {
        server = new LocalServer();
        // The host must point at the local server before any manager sends a request.
        ApiRequest.host = server.url();
        HeliumSdk.appId = "app-1";
        HeliumSdk.appSignature = SIGNATURE;
        // This is static, and BidRulesTest changes it, so it is reset before every test.
        ConfigLoader.nonProgBatchTimeout = 20;
        context = RuntimeEnvironment.getApplication();
        executor = new TaskExecutor();
        registry = new PartnerRegistry(new AuctionSettings());
        chartboost = new BasePartnerProxy(context, new PlacementConfig("chartboost", new HashMap<>()), registry.proxyListener);
        registry.proxies.put("chartboost", chartboost);
        placementManager = new PlacementManager(context, executor, registry);
        bidManager = new BidManager(registry, executor);
        adManager = new AdManager(bidManager, registry,
                new BidRequester(registry, new AuctionSettings(), executor, placementManager), executor, placementManager,
                new AdCache());
        EventBus.getDefault().register(this);
        // A daemon timer, so a pending setup timeout cannot keep the test JVM running.
        registry.setupTimer = new Timer(true);
        new PartnerRegistry.SetupTask(chartboost, 1, true, true, false).execute();
        await(() -> registry.init);
        events.clear();
    }

    @After
    public void stopTheSdk() {
        // The default bus is a process-wide singleton, so every subscriber is unregistered to keep
        // this test's managers from receiving the next test's events.
        for (Object subscriber : new Object[] {this, registry, placementManager, bidManager, adManager}) {
            EventBus.getDefault().unregister(subscriber);
        }
        // The bus's main-thread deliveries wait on the main looper, which the next test starts empty.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        ApiRequest.host = null;
    }

    @Subscribe
    public void heard(Object event) {
        // A subscriber typed Object receives every posted event, because EventBus delivers events
        // to subscribers of their supertypes by default.
        events.add(event);
    }

    /** Runs the main looper (and its clock) until the condition holds, for up to 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds, each advancing the looper clock 20 ms and sleeping 10 ms, or about 10
        // s of real time and 20 s of looper time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Fails the test if the condition never held within those rounds.
        assertTrue(condition.getAsBoolean());
    }

    /** The auction answers with these bids ({partner, partner_placement, price}) and extra fields. */
    void auctionAnswers(String bids, String extra) {
        // The extra text follows the bids array directly, so it must start with a comma, as in ",
        // \"rewarded_callback\": ...".
        server.answer("/v3/auctions", 200, "{\"auction_id\": \"auction-1\", \"bids\": " + bids + extra + "}");
    }

    /** Loads the ad through the ad manager and waits for the app to hear of it. */
    void load(HeliumAd ad) throws InterruptedException {
        adManager.loadAd(ad);
        // Only a successful load (a null error) matches, so a failed load fails the test after
        // await's limit.
        await(() -> heard.contains("didCache " + ad.getPlacementName() + " null"));
    }
}
