/*
 * Checks CommonFunction's interstitial and full-board calls under Robolectric, with
 * ShadowCommonFunction recording the callback names. Setup resets the recording, builds the game
 * activity, enables interstitial callbacks and initialises the SDK. Spot ids travel as strings;
 * the board tests use "30". Readiness, repeated polls and the one-minute retry after a failed
 * first load are each driven by idling or advancing the main looper.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorsatro.puzzlehero.AppActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import net.nend.android.NendAdFullBoardLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** nend's interstitial and full board, as the engine reaches them through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class NendAdsTest {

    private CommonFunction bridge;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
        bridge = CommonFunction.getInstance();
        bridge.setInterstitialCallback(true);
        bridge.initNend();
    }

    @Test
    public void aShownRewardedInterstitialRewards() {
        // The interstitial takes an API key and spot id, both as strings.
        bridge.createNendInterstitial("api-key", "20");
        shadowOf(Looper.getMainLooper()).idle();

        bridge.showNendInterstitial(true);
        shadowOf(Looper.getMainLooper()).idle();

        // Since calls is never cleared here, the interstitial's load and show report no ready,
        // started or closed entries, only the reward.
        assertEquals(Collections.singletonList("onAdsInterstitialReward"), ShadowCommonFunction.calls);
    }

    @Test
    public void aFullBoardLoadsShowsAndRewards() {
        bridge.createNendFullBoard("api-key", "30", true);
        shadowOf(Looper.getMainLooper()).idle();
        // Creating the board reports ready once, after the looper runs the load.
        assertEquals(Collections.singletonList("onAdsInterstitialReady"), ShadowCommonFunction.calls);
        assertTrue(bridge.isNendFullBoardReady("30"));
        // A spot id that matches no board ("any") still answers ready while a board is loaded.
        assertTrue(bridge.isNendFullBoardReady("any"));

        ShadowCommonFunction.calls.clear();
        bridge.showNendFullBoard("30", true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("onAdsInterstitialStarted", "onAdsInterstitialReward", "onAdsInterstitialClosed",
                "onAdsInterstitialReady"), ShadowCommonFunction.calls);
    }

    @Test
    public void readinessPollsAfterAShowAskForOneBoard() {
        bridge.createNendFullBoard("api-key", "30", true);
        shadowOf(Looper.getMainLooper()).idle();
        bridge.showNendFullBoard("30", true);
        // Running exactly two tasks rather than idling leaves the rest of the show's queued work
        // pending while the polls below are made.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        ShadowCommonFunction.calls.clear();

        bridge.isNendFullBoardReady("30");
        bridge.isNendFullBoardReady("30");
        // Two polls followed by an idle yield a single ready callback, so a repeated poll does not
        // request a second board.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("onAdsInterstitialReady"), ShadowCommonFunction.calls);
    }

    @Test
    public void aFailedFirstBoardLoadIsRetriedAMinuteLater() {
        // Only the first board load fails.
        NendAdFullBoardLoader.setTestLoadFailures(1);
        bridge.createNendFullBoard("api-key", "30", true);
        // 61 seconds passes the one-minute retry, yet the board is ready only after the next idle
        // runs the retried load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(bridge.isNendFullBoardReady("30"));

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bridge.isNendFullBoardReady("30"));
    }
}
