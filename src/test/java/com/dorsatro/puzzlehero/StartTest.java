package com.dorsatro.puzzlehero;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.axmol.lib.AxmolEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** The program's start: the host brings up SmartApplication, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appAndActivityComeUpAndTheActivityInFrontIsTracked() {
        SmartApplication app = SmartApplication.getInstance();
        assertEquals("com.u2mob.magicdefender.gp.global", app.getPackageName());
        assertNull(app.getActivity());

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertSame(controller.get(), app.getActivity());
        assertEquals("1.0", AxmolEngine.getVersion());

        controller.pause().stop().destroy();
        assertNull(app.getActivity());
    }
}
