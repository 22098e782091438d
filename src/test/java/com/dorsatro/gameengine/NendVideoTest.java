package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorsatro.puzzlehero.AppActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** nend's interstitial video, as the engine reaches it through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class NendVideoTest {

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void aRewardedVideoLoadsShowsAndRewards() {
        CommonFunction bridge = CommonFunction.getInstance();
        bridge.setInterstitialCallback(true);
        bridge.initNend();
        bridge.createNendInterstitialVideo("api-key", "10", "player-key", "11", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bridge.isNendInterstitialVideoReady("10"));

        ShadowCommonFunction.calls.clear();
        bridge.showNendInterstitialVideo("10", true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("onAdsInterstitialStarted", "onAdsInterstitialReward", "onAdsInterstitialClosed",
                "onAdsInterstitialReady"), ShadowCommonFunction.calls);
    }
}
