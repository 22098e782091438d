/*
 * Runs CommonFunction's interstitial-video calls under Robolectric against a LocalServer that
 * serves the ad, recording engine callbacks with ShadowCommonFunction. Setup starts the server,
 * points the SDK's endpoint at it, builds the activity and initialises the SDK, all before any
 * call; teardown destroys the activity and then stops the server. loadVideo waits for the ready
 * callback and clears the list, so each test asserts only what follows. The tests cover the show
 * sequence, failure, the app session while a video is on screen, readiness polling and bad spot
 * ids.
 */
package com.dorsatro.gameengine;

import static com.dorsatro.gameengine.LocalServer.idleUntil;
import static com.dorsatro.gameengine.LocalServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorsatro.puzzlehero.AppActivity;

import java.util.Arrays;
import java.util.Collections;

import net.nend.android.internal.networks.Nend2EndpointFlavors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** nend's interstitial video, as the engine reaches it through CommonFunction; the ad comes from a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class NendVideoTest {

    private LocalServer server;
    private ActivityController<AppActivity> game;
    private CommonFunction bridge;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        server = new LocalServer();
        server.body = "{\"videoUrl\":\"video.mp4\"}";
        Nend2EndpointFlavors.API_NEND2 = server.url();
        game = Robolectric.buildActivity(AppActivity.class).setup();
        bridge = CommonFunction.getInstance();
        bridge.setInterstitialCallback(true);
        bridge.initNend();
    }

    @After
    public void endTheGame() {
        game.pause().stop().destroy();
        server.stop();
    }

    private void loadVideo() throws InterruptedException {
        // Video spot 10, with "11" as the second spot and the player key as its key; waits until
        // the ready callback is recorded.
        bridge.createNendInterstitialVideo("api-key", "10", "player-key", "11", true);
        idleUntil(() -> ShadowCommonFunction.calls.contains("onAdsInterstitialReady"));
        ShadowCommonFunction.calls.clear();
    }

    @Test
    public void aRewardedVideoLoadsShowsAndRewards() throws Exception {
        loadVideo();
        assertTrue(bridge.isNendInterstitialVideoReady("10"));

        bridge.showNendInterstitialVideo("10", true);
        // Waits for all four callbacks. The close triggers a reload, which is the second request
        // the server sees.
        idleUntil(() -> ShadowCommonFunction.calls.size() == 4);

        assertEquals(Arrays.asList("onAdsInterstitialStarted", "onAdsInterstitialReward", "onAdsInterstitialClosed",
                "onAdsInterstitialReady"), ShadowCommonFunction.calls);
        assertEquals(2, server.requests.size());
    }

    @Test
    public void aVideoThatFailedToLoadReportsFailedWhenShown() throws Exception {
        server.status = 500;
        // With every request answered 500, the video load fails.
        bridge.createNendInterstitialVideo("api-key", "10", "player-key", "0", true);
        // Waits for the failed request, then settle lets the remaining work finish before the
        // show.
        idleUntil(() -> server.requests.size() == 1);
        settle();

        // The show reports failure at once, with no idle needed.
        bridge.showNendInterstitialVideo("10", true);

        assertEquals(Collections.singletonList("onAdsInterstitialFailed"), ShadowCommonFunction.calls);
    }

    @Test
    public void theSessionIsHeldWhileAVideoIsOnScreen() throws Exception {
        loadVideo();
        // While the video is on screen, stopping the activity leaves the app session held.
        bridge.showNendInterstitialVideo("10", false);
        game.pause().stop();
        assertTrue(bridge.getAppSession());

        game.restart().resume();
        idleUntil(() -> ShadowCommonFunction.calls.contains("onAdsInterstitialClosed"));
        // After the video closes, stopping the activity releases the session.
        game.pause().stop();
        assertFalse(bridge.getAppSession());
        game.restart().resume();
    }

    @Test
    public void aVideoCreatedWhileNoActivityIsInFrontIsReleasedWhenTheGameCloses() throws Exception {
        // With no activity in front, the create is made, and the next activity it meets is not yet
        // ready.
        game.pause().stop().destroy();
        bridge.createNendInterstitialVideo("api-key", "10", "player-key", "11", true);
        game = Robolectric.buildActivity(AppActivity.class).setup();
        assertFalse(bridge.isNendInterstitialVideoReady("10"));

        game.pause().stop().destroy();
        // Destroying that activity releases the video before any request is sent.
        assertEquals(0, server.requests.size());
        game = Robolectric.buildActivity(AppActivity.class).setup(); // for endTheGame
    }

    @Test
    public void aNonNumericSpotIdDoesNothing() throws Exception {
        // "ten" is not numeric, so neither the create nor the show sends a request or reports a
        // callback.
        bridge.createNendInterstitialVideo("api-key", "ten", "player-key", "11", true);
        bridge.showNendInterstitialVideo("ten", true);
        settle();

        assertEquals(0, server.requests.size());
        assertEquals(Collections.emptyList(), ShadowCommonFunction.calls);
    }

    @Test
    public void readinessForANonNumericSpotIdAsksEveryVideo() throws Exception {
        loadVideo();

        // A non-numeric id asks every loaded video, and the one at spot 10 is ready; a numeric
        // spot with no video, 12, answers false.
        assertTrue(bridge.isNendInterstitialVideoReady("any"));
        assertFalse(bridge.isNendInterstitialVideoReady("12"));
    }

    @Test
    public void readinessPollsLoadNothingWhileAVideoIsLoadingOrLoaded() throws Exception {
        bridge.createNendInterstitialVideo("api-key", "10", "player-key", "11", true);
        // A poll while loading answers false, a poll after loading answers true, and neither
        // starts another load, so the server sees one request.
        assertFalse(bridge.isNendInterstitialVideoReady("10"));
        idleUntil(() -> ShadowCommonFunction.calls.contains("onAdsInterstitialReady"));
        assertTrue(bridge.isNendInterstitialVideoReady("10"));
        settle();

        assertEquals(1, server.requests.size());
    }
}
