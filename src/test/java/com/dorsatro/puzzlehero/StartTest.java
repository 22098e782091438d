/*
 * Checks that SmartApplication tracks the activity in front: none before the launcher activity is
 * set up, that AppActivity while it lives, and none again after it is destroyed. Also checks that
 * launching hands the CommonFunction bridge the advertising id stored in default shared
 * preferences by an earlier run.
 */
package com.dorsatro.puzzlehero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;

import com.dorsatro.gameengine.CommonFunction;
import com.dorsatro.gameengine.ShadowCommonFunction;

import org.axmol.lib.AxmolEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The program's start: the host brings up SmartApplication, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class StartTest {

    @Before
    public void freshProgram() throws Exception {
        ShadowCommonFunction.reset();
    }

    @Test
    public void appAndActivityComeUpAndTheActivityInFrontIsTracked() {
        SmartApplication app = SmartApplication.getInstance();
        assertEquals("com.u2mob.magicdefender.gp.global", app.getPackageName());
        assertNull(app.getActivity());

        // Robolectric's setup() drives create, start, postCreate, resume and visible, so the
        // activity is the one in front when checked.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertSame(controller.get(), app.getActivity());
        assertEquals("1.0", AxmolEngine.getVersion());

        // Drives the activity to its end; once destroyed, the application must report no activity
        // again.
        controller.pause().stop().destroy();
        assertNull(app.getActivity());
    }

    @Test
    public void launchBringsUpTheBridgeWithTheStoredAdvertisingId() {
        SmartApplication app = SmartApplication.getInstance();
        // commit() writes synchronously, so the stored id is in place before the activity starts
        // and reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ADID", "id-of-an-earlier-run").commit();
        // The advertising-id lookup stays queued, so what getADID answers is what initInstance read.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });

        Robolectric.buildActivity(AppActivity.class).setup();

        assertEquals("id-of-an-earlier-run", CommonFunction.getInstance().getADID());
    }
}
