package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorsatro.puzzlehero.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sign-in and leaderboards, as the engine reaches them through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class GamePlayTest {

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
        CommonFunction.getInstance().setGamePlayCallback(true);
        CommonFunction.getInstance().initGamePlay("{\"debug\":false,\"autoconnect\":false,\"notification\":false,"
                + "\"leaderboards\":{\"best\":{\"id\":\"LB_BEST\"}},"
                + "\"achievements\":{\"hero\":{\"id\":\"ACH_HERO\",\"incremental\":true}}}");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInThenSignOut() {
        CommonFunction bridge = CommonFunction.getInstance();
        bridge.signInGamePlay();
        idle();
        assertTrue(bridge.isGamePlaySignedIn());
        assertFalse(bridge.getGamePlayId().isEmpty());

        bridge.signOutGamePlay();
        assertFalse(bridge.isGamePlaySignedIn());
        assertEquals("", bridge.getGamePlayId());
        assertTrue(ShadowCommonFunction.calls.contains("onGamePlayConnectionChanged 0 Signed out."));
    }

    @Test
    public void aScoreComesBackForTheAskedSpanAndCollection() {
        CommonFunction bridge = CommonFunction.getInstance();
        bridge.submitGamePlayLeaderboardScore("best", 500);
        idle();
        // span 1 is weekly, collection 0 public
        bridge.retrieveGamePlayLeaderboardScore("best", 1, 0, true, 1);
        idle();
        assertTrue(ShadowCommonFunction.calls.toString(),
                ShadowCommonFunction.calls.contains("onGamePlayScoreRetrieved best 1 0 500"));

        bridge.retrieveGamePlayLeaderboardScore("unknown", 1, 0, true, 1);
        assertTrue(ShadowCommonFunction.calls.contains("onGamePlayScoreRetrieveFailed unknown 1 0 0 Null."));
    }
}
