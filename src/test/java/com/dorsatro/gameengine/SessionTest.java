/*
 * Checks the session flag that CommonFunction keeps. Launching AppActivity sets it and stopping
 * the activity clears it. A lock set through the bridge keeps the flag true, against both the stop
 * and an explicit clear, until the lock is released.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorsatro.puzzlehero.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app session the engine keeps through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class SessionTest {

    private ActivityController<AppActivity> controller;
    private CommonFunction bridge;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        // setup() runs create, start and resume, after which the session must read true.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        bridge = CommonFunction.getInstance();
    }

    @Test
    public void stoppingTheActivityEndsTheSession() {
        assertTrue(bridge.getAppSession());
        controller.pause().stop();
        assertFalse(bridge.getAppSession());

        bridge.setAppSession(true);
        assertTrue(bridge.getAppSession());
    }

    @Test
    public void theLockKeepsTheSessionUntilItIsCleared() {
        // With the lock set, neither the activity stop nor setAppSession(false) may clear the
        // session.
        bridge.setAppSessionLock(true);
        controller.pause().stop();
        assertTrue(bridge.getAppSession());
        bridge.setAppSession(false);
        assertTrue(bridge.getAppSession());

        // The lock has to be released first; only then does setAppSession(false) take effect.
        bridge.setAppSessionLock(false);
        bridge.setAppSession(false);
        assertFalse(bridge.getAppSession());
    }
}
