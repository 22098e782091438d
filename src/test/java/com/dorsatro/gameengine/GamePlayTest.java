/*
 * Drives Google Play Games sign-in, leaderboards, achievements and saved games through
 * CommonFunction, using the Games clients' test hooks (the static signedIn field, setTestFailure
 * and the OPEN set). Before each test the shadow's record is reset, the player is signed out,
 * player-request failures are cleared and AppActivity is built; most tests then call start to run
 * initGamePlay with CONFIG. Results are read as strings from ShadowCommonFunction.calls, so every
 * bridge call whose answer comes through the main looper is followed by idle() before the
 * assertion. Some failures and resets are reported synchronously and are asserted without idling.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.dorsatro.puzzlehero.AppActivity;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

/** Sign-in, leaderboards, achievements and saved games, as the engine reaches them through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class GamePlayTest {

    /**
     * Autoconnect is off so that tests sign in explicitly. The keys "best", "cached" and "hero"
     * are the names the bridge calls use, and the ids LB_BEST, LB_CACHED and ACH_HERO are what
     * show up in started intents.
     */
    private static final String CONFIG = "{\"debug\":false,\"autoconnect\":false,\"notification\":false,"
            + "\"leaderboards\":{\"best\":{\"id\":\"LB_BEST\"},\"cached\":{\"id\":\"LB_CACHED\"}},"
            + "\"achievements\":{\"hero\":{\"id\":\"ACH_HERO\",\"incremental\":true}}}";

    private AppActivity activity;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        // The local player starts signed out, whatever an earlier test in this sandbox did.
        ReflectionHelpers.setStaticField(GamesSignInClient.class, "signedIn", false);
        // The failure flag is static like signedIn, so it is cleared here; only the test that sets
        // it sees failed player requests.
        PlayersClient.setTestFailure(false);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        CommonFunction.getInstance().setGamePlayCallback(true);
    }

    /**
     * Idling after init lets any asynchronous init work, such as the autoconnect sign-in, finish
     * before the bridge is returned.
     */
    private static CommonFunction start(String config) {
        CommonFunction.getInstance().initGamePlay(config);
        idle();
        return CommonFunction.getInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInThenSignOut() {
        CommonFunction bridge = start(CONFIG);
        assertFalse(bridge.isGamePlaySignedIn());
        bridge.signInGamePlay();
        idle();
        assertTrue(bridge.isGamePlaySignedIn());
        assertFalse(bridge.getGamePlayId().isEmpty());

        // Sign-out takes effect and is reported at once, with "0 Signed out.", and the player id
        // falls back to the empty string.
        bridge.signOutGamePlay();
        assertFalse(bridge.isGamePlaySignedIn());
        assertEquals("", bridge.getGamePlayId());
        assertTrue(ShadowCommonFunction.calls.contains("onGamePlayConnectionChanged 0 Signed out."));
    }

    @Test
    public void aFailedPlayerRequestAfterSignInLeavesNoId() {
        // The failure is set before init. Sign-in still succeeds, but the player request that
        // fills the id fails, so the id stays empty.
        PlayersClient.setTestFailure(true);
        CommonFunction bridge = start(CONFIG);
        bridge.signInGamePlay();
        idle();
        assertTrue(bridge.isGamePlaySignedIn());
        assertEquals("", bridge.getGamePlayId());
    }

    @Test
    public void autoconnectSignsInAtInit() {
        // Only the autoconnect flag changes, and start's idle lets the automatic sign-in complete.
        CommonFunction bridge = start(CONFIG.replace("\"autoconnect\":false", "\"autoconnect\":true"));
        assertTrue(bridge.isGamePlaySignedIn());
        assertFalse(bridge.getGamePlayId().isEmpty());
    }

    @Test
    public void aMissingKeyFailsInitAndALaterCallRetries() {
        CommonFunction bridge = CommonFunction.getInstance();
        // The regex removes the achievements entry through the final brace and puts one "}" back,
        // giving valid JSON without the "achievements" key. Init throws on that, and the
        // leaderboard call after it records nothing.
        assertThrows(RuntimeException.class, () -> bridge.initGamePlay(CONFIG.replaceFirst(",\"achievements\".*}$", "}")));
        bridge.retrieveGamePlayLeaderboardRank("best");
        idle();
        assertTrue(ShadowCommonFunction.calls.isEmpty());

        // A later init with the full config works, and the score submitted through it makes the
        // earlier bridge object report rank 1.
        start(CONFIG).submitGamePlayLeaderboardScore("best", 10);
        idle();
        bridge.retrieveGamePlayLeaderboardRank("best");
        idle();
        assertTrue(ShadowCommonFunction.calls.contains("onGamePlayRankRetrieved best 1"));
    }

    @Test
    public void aScoreComesBackForTheAskedSpanAndCollection() {
        CommonFunction bridge = start(CONFIG);
        bridge.submitGamePlayLeaderboardScore("best", 500);
        idle();
        // span 1 is weekly, collection 0 public
        bridge.retrieveGamePlayLeaderboardScore("best", 1, 0, true, 1);
        idle();
        assertTrue(ShadowCommonFunction.calls.toString(),
                ShadowCommonFunction.calls.contains("onGamePlayScoreRetrieved best 1 0 500"));

        // An unknown name fails at once with zero score fields and "Null.", which is why no idle
        // comes before the assertion.
        bridge.retrieveGamePlayLeaderboardScore("unknown", 1, 0, true, 1);
        assertTrue(ShadowCommonFunction.calls.contains("onGamePlayScoreRetrieveFailed unknown 1 0 0 Null."));
    }

    @Test
    public void aSubmittedScoreIsReportedAndReloadsTheCachedPage() {
        CommonFunction bridge = start(CONFIG);
        bridge.submitGamePlayLeaderboardScore("cached", 100);
        idle();
        // The submit report echoes the name and the score, followed by three flags that are all
        // true here.
        assertTrue(ShadowCommonFunction.calls.toString(),
                ShadowCommonFunction.calls.contains("onGamePlayScoreSubmitted cached 100 true true true"));
        bridge.retrieveGamePlayLeaderboardScore("cached", 2, 0, true, 1);
        idle();
        bridge.submitGamePlayLeaderboardScore("cached", 200);
        idle();
        bridge.retrieveGamePlayLeaderboardScore("cached", 2, 0, true, 1);
        idle();
        // After a second submit the same retrieve must give 200 rather than 100, so the page
        // loaded by the first retrieve is reloaded and not served again.
        assertEquals("onGamePlayScoreRetrieved cached 2 0 200",
                ShadowCommonFunction.calls.get(ShadowCommonFunction.calls.size() - 1));
    }

    @Test
    public void theRankComesBackAndAnUnknownLeaderboardFails() {
        CommonFunction bridge = start(CONFIG);
        bridge.submitGamePlayLeaderboardScore("best", 300);
        idle();
        bridge.retrieveGamePlayLeaderboardRank("best");
        // Both requests are queued before a single idle. The unknown one fails with "Leaderboard
        // not found." while the known one still returns rank 1.
        bridge.retrieveGamePlayLeaderboardRank("unknown");
        idle();
        assertTrue(ShadowCommonFunction.calls.contains("onGamePlayRankRetrieved best 1"));
        assertTrue(ShadowCommonFunction.calls.contains("onGamePlayRankRetrieveFailed unknown 0 Leaderboard not found."));
    }

    @Test
    public void theScreensAreStarted() {
        CommonFunction bridge = start(CONFIG);
        ShadowActivity screens = shadowOf(activity);
        bridge.showGamePlayLeaderboard("best");
        idle();
        Intent leaderboard = screens.getNextStartedActivity();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", leaderboard.getAction());
        // The intent carries the configured id LB_BEST, not the key "best" that the bridge was
        // given.
        assertEquals("LB_BEST", leaderboard.getStringExtra("leaderboardId"));
        bridge.showGamePlayLeaderboards();
        idle();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", screens.getNextStartedActivity().getAction());
        bridge.showGamePlayAchievements();
        idle();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", screens.getNextStartedActivity().getAction());
    }

    @Test
    public void progressBelowOneSendsNothingThenStepsThenHundredUnlocks() {
        CommonFunction bridge = start(CONFIG);
        // Progress below 1 sends nothing. 42.7 is reported as 42.0, cut down to a whole step, and
        // 100 reports completion instead of progress.
        bridge.submitGamePlayAchievementProgress("hero", 0.9);
        idle();
        assertTrue(ShadowCommonFunction.calls.isEmpty());
        bridge.submitGamePlayAchievementProgress("hero", 42.7);
        idle();
        assertEquals("onGamePlayProgressSubmitted hero 42.0", ShadowCommonFunction.calls.get(0));
        bridge.submitGamePlayAchievementProgress("hero", 100);
        idle();
        assertEquals("onGamePlayProgressCompleted hero", ShadowCommonFunction.calls.get(1));
    }

    @Test
    public void resetReportsTheProgressReset() {
        // The reset is reported synchronously, so no idle is needed.
        start(CONFIG).resetGamePlayAchievements();
        assertEquals("onGamePlayProgressReset", ShadowCommonFunction.calls.get(0));
    }

    @Test
    public void savedGamesLoadByNameAndAllTogether() {
        CommonFunction bridge = start(CONFIG);
        // Both saves are queued before one idle, and their reports arrive in call order.
        bridge.saveGamePlayCloudData("slot1", new byte[]{1, 2, 3});
        bridge.saveGamePlayCloudData("slot2", new byte[]{4});
        idle();
        assertEquals("[onGamePlayDataSaved slot1, onGamePlayDataSaved slot2]", ShadowCommonFunction.calls.toString());
        ShadowCommonFunction.calls.clear();
        bridge.loadGamePlayCloudData("slot1");
        idle();
        // The loaded entry holds the name, Build.MODEL, a number, the bytes and their length, 3.
        assertTrue(ShadowCommonFunction.calls.get(0).matches("onGamePlayDataLoaded slot1 " + Build.MODEL + " \\d+ \\[1, 2, 3] 3"));
        ShadowCommonFunction.calls.clear();
        // An empty name loads every saved game, here slot1 and then slot2.
        bridge.loadGamePlayCloudData("");
        idle();
        assertTrue(ShadowCommonFunction.calls.get(0).startsWith("onGamePlayDataLoaded slot1 "));
        assertTrue(ShadowCommonFunction.calls.get(1).matches("onGamePlayDataLoaded slot2 .* \\[4] 1"));
    }

    @Test
    public void aSavedGameLoadedByNameIsClosedAfterReading() {
        CommonFunction bridge = start(CONFIG);
        bridge.saveGamePlayCloudData("slot1", new byte[]{5});
        idle();
        bridge.loadGamePlayCloudData("slot1");
        idle();
        // Entry 0 is the save report, so the load report is entry 1.
        assertTrue(ShadowCommonFunction.calls.get(1).startsWith("onGamePlayDataLoaded slot1 "));
        Set<String> open = ReflectionHelpers.getStaticField(SnapshotsClient.class, "OPEN");
        // The OPEN set lists snapshots still open, and slot1 must have left it once its data was
        // read.
        assertFalse(open.contains("slot1"));
    }
}
