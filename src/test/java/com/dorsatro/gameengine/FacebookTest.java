/*
 * Exercises Facebook login, logout and the level-achieved app event through CommonFunction on a
 * started AppActivity. Before each test the shadow's record is reset and the current access token
 * is cleared, so every test starts logged out, and then the SDK is initialized through the bridge.
 * Outcomes are read from ShadowCommonFunction.calls as onFacebookCallback codes: 1 after a login
 * and 2 after a logout; a cancelled and then a failed login result give 3 and then 4.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.dorsatro.puzzlehero.AppActivity;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Facebook login and the level event, as the engine reaches them through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class FacebookTest {

    /** The request code of Facebook's login screen. */
    private static final int LOGIN_REQUEST = 64206;

    private AppActivity activity;
    private CommonFunction bridge;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        // Clearing the token keeps a login from an earlier test from carrying over into this one.
        AccessToken.setCurrentAccessToken(null);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        bridge = CommonFunction.getInstance();
        bridge.initFacebook();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginTogglesAndLogoutLogsOut() {
        bridge.loginFacebook();
        // The login completes through the main looper, so the state is checked only after idling.
        idle();
        assertTrue(bridge.isLoggedInFacebook());
        // A second loginFacebook while logged in logs out instead and reports 2 straight away,
        // with no idle needed; the third call logs in again so that logoutFacebook has a session
        // to end.
        bridge.loginFacebook();
        assertFalse(bridge.isLoggedInFacebook());
        bridge.loginFacebook();
        idle();
        bridge.logoutFacebook();
        assertFalse(bridge.isLoggedInFacebook());
        assertEquals("[onFacebookCallback 1, onFacebookCallback 2, onFacebookCallback 1, onFacebookCallback 2]",
                ShadowCommonFunction.calls.toString());
    }

    @Test
    public void aCancelledOrFailedLoginComesBackThroughTheActivity() {
        // The results are fed straight into the activity with Facebook's login request code: a
        // cancel with no data gives 3, and an OK result whose intent carries the login error extra
        // gives 4.
        shadowOf(activity).callOnActivityResult(LOGIN_REQUEST, Activity.RESULT_CANCELED, null);
        shadowOf(activity).callOnActivityResult(LOGIN_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.login.error", "denied"));
        assertEquals("[onFacebookCallback 3, onFacebookCallback 4]", ShadowCommonFunction.calls.toString());
        assertFalse(bridge.isLoggedInFacebook());
    }

    @Test
    public void theAchievedLevelIsLogged() {
        bridge.logAchieveLevelEvent("7");
        List<Pair<String, Bundle>> events = AppEventsLogger.getLoggedEvents();
        // Only the newest logged event is checked, so any events logged earlier do not affect the
        // test.
        Pair<String, Bundle> last = events.get(events.size() - 1);
        assertEquals("fb_mobile_level_achieved", last.first);
        // The level string is passed through unchanged as the fb_level parameter.
        assertEquals("7", last.second.getString("fb_level"));
    }
}
