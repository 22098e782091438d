/*
 * Checks i-mobile full-screen spots through CommonFunction. Creating a spot loads it; showing it
 * reports start, reward and close, then loads the next ad. The activity's pause, resume and
 * destroy reach the spots. The ActivityController is kept so that tests can drive those lifecycle
 * steps. Before each test the shadow's record is reset, interstitial callbacks are turned on and
 * the SDK is initialized with a publisher and media id.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorsatro.puzzlehero.AppActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** i-mobile's full-screen spots, as the engine reaches them through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class ImobileTest {

    private ActivityController<AppActivity> activity;
    private CommonFunction bridge;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        activity = Robolectric.buildActivity(AppActivity.class).setup();
        bridge = CommonFunction.getInstance();
        bridge.setInterstitialCallback(true);
        bridge.initImobile("publisher", "media");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSpotLoadsShowsWithTheRewardAndLoadsAgain() {
        bridge.createImobile("spot-show", true);
        idle();
        assertTrue(bridge.isImobileReady("spot-show"));

        // The record is cleared after loading, so the list below holds only what the show
        // produced.
        ShadowCommonFunction.calls.clear();
        bridge.showImobile("spot-show", true);
        idle();

        // The trailing Ready is the next ad loaded after the close.
        assertEquals(Arrays.asList("onAdsInterstitialStarted", "onAdsInterstitialReward", "onAdsInterstitialClosed",
                "onAdsInterstitialReady"), ShadowCommonFunction.calls);
    }

    @Test
    public void pauseStopsTheSpotsResumeStartsThemAndDestroyReleasesThem() {
        bridge.createImobile("spot-lifecycle", true);
        idle();

        // Paused spots still show and report the reward and close, but they no longer reload.
        activity.pause();
        ShadowCommonFunction.calls.clear();
        bridge.showImobile("spot-lifecycle", true);
        idle();
        // a stopped spot loads no next ad
        assertEquals(Arrays.asList("onAdsInterstitialStarted", "onAdsInterstitialReward", "onAdsInterstitialClosed"),
                ShadowCommonFunction.calls);

        activity.resume();
        idle();
        // Resuming starts the spot again, so the missing load completes and the spot becomes
        // ready.
        assertTrue(bridge.isImobileReady("spot-lifecycle"));

        // once the activity is destroyed, the SDK forgets the spot, so a new game registers it afresh
        activity.pause().stop().destroy();
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowCommonFunction.calls.clear();
        bridge.createImobile("spot-lifecycle", true);
        idle();
        // The freshly created spot reports exactly one Ready, as a new registration would.
        assertEquals(Collections.singletonList("onAdsInterstitialReady"), ShadowCommonFunction.calls);
    }

    @Test
    public void theFirstSpotOfAnIdAnswersAndANotReadyShowFails() {
        // the second spot of an id takes the SDK's listener, so only it hears the load
        bridge.createImobile("spot-twice", false);
        bridge.createImobile("spot-twice", false);
        idle();

        assertFalse(bridge.isImobileReady("spot-twice"));
        // An empty id is expected to answer ready here, unlike the unanswered "spot-twice".
        assertTrue(bridge.isImobileReady(""));

        ShadowCommonFunction.calls.clear();
        bridge.showImobile("spot-twice", false);
        idle();
        // Showing a spot that is not ready reports only a failure, with no start or close.
        assertEquals(Collections.singletonList("onAdsInterstitialFailed"), ShadowCommonFunction.calls);
    }
}
