/*
 * Tests the device facts that CommonFunction returns to the engine: model name, OS version,
 * memory, clock, country, advertising id, tablet check, installed apps, package name and version,
 * release flags, Play services availability, saved engine preferences and clipboard copying. Setup
 * captures the executor's tasks in a list, so the advertising-id lookup runs only when a test
 * starts it, and stores an id from an earlier run before the activity starts. Most checks set a
 * Robolectric shadow value and compare the result, and calls that post work idle the main looper
 * first.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.dorsatro.puzzlehero.AppActivity;
import com.dorsatro.puzzlehero.SmartApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The device facts the engine asks CommonFunction for. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class DeviceFactsTest {

    /**
     * Collects the tasks handed to the executor, so the advertising-id lookup can run on a thread
     * under the test's control.
     */
    private final List<Runnable> background = new ArrayList<>();
    private CommonFunction bridge;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        // The advertising-id lookup waits until a test runs it.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Stored before the activity starts, so getADID has a value before the lookup has run.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ADID", "id-of-an-earlier-run").commit();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Fetched after setup, once the activity has started.
        bridge = CommonFunction.getInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void modelNameIsCutTo25Characters() {
        ShadowBuild.setModel("Pixel 9 Pro");
        assertEquals("Pixel 9 Pro", bridge.getModelName());
        ShadowBuild.setModel("A model name of thirty chars.");
        // 29 characters are cut to the first 25.
        assertEquals("A model name of thirty ch", bridge.getModelName());
    }

    @Test
    public void osVersionIsTheReleaseString() {
        ShadowBuild.setVersionRelease("15");
        assertEquals("15", bridge.getOSVersion());
    }

    @Test
    public void memorySizeIsTotalMemoryInMiB() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 3,221,225,472 bytes / 1,048,576 = 3072 MiB.
        info.totalMem = 3_221_225_472L;
        ActivityManager manager = (ActivityManager) SmartApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setMemoryInfo(info);
        assertEquals(3072, bridge.getMemorySize());
    }

    @Test
    public void currentTimeIsInSecondsOfTheDeviceClock() {
        SystemClock.setCurrentTimeMillis(1_700_000_000_123L);
        // Milliseconds divided by 1000, with the 123 ms dropped.
        assertEquals(1_700_000_000L, bridge.getCurrentTime());
    }

    @Test
    public void countryCodeIsTheLocalesCountry() {
        // Changes the JVM's default locale for the rest of this test.
        Locale.setDefault(Locale.JAPAN);
        assertEquals("JP", bridge.getCountryCode());
    }

    @Test
    public void advertisingIdIsTheStoredOneThenWhatTheLookupGives() throws Exception {
        assertEquals("id-of-an-earlier-run", bridge.getADID());

        // Runs the first queued task, the lookup, on its own thread and waits for it, then idles
        // so its posted result lands.
        Thread lookup = new Thread(background.get(0));
        lookup.start();
        lookup.join();
        idle();

        // Without Play services the lookup fails: the engine gets "" and so does the next start.
        assertEquals("", bridge.getADID());
        // The empty id is also written back to the preferences, replacing the stored one.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("ADID", null));
    }

    @Test
    public void tabletIsALargeScreen() {
        // The default qualifiers do not make a large screen.
        assertFalse(bridge.isTablet());
        RuntimeEnvironment.setQualifiers("large");
        assertTrue(bridge.isTablet());
    }

    @Test
    public void anInstalledAppIsFoundByItsName() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(SmartApplication.getInstance().getPackageManager()).installPackage(other);

        assertTrue(bridge.isAppInstalled("com.example.other"));
        // A name with no installed package gives false.
        assertFalse(bridge.isAppInstalled("org.absent"));
    }

    @Test
    public void packageNameAndVersionComeFromTheRunningApp() {
        // Both come from the test app's own package.
        assertEquals("com.u2mob.magicdefender.gp.global", bridge.getPackageName());
        assertEquals("1.0", bridge.getPackageVersion());
    }

    @Test
    public void noTrialAndNoChinaReleaseWithoutTheirManifestKeys() {
        assertFalse(bridge.isTrialRelease());
        assertFalse(bridge.isChinaRelease());
    }

    @Test
    public void googleApiIsNotAvailableWithoutPlayServices() {
        assertFalse(bridge.isGoogleApiAvailable());
    }

    @Test
    public void savedDataIsTheEnginesPrefsAsJson() throws Exception {
        // An empty preferences file gives an empty JSON object.
        assertEquals("{}", bridge.getSavedDataJsonString());

        // The engine's preferences file; each stored key becomes a JSON key of the same type.
        SmartApplication.getInstance().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
                .putInt("stage", 12).putString("hero", "mage").commit();
        JSONObject saved = new JSONObject(bridge.getSavedDataJsonString());
        assertEquals(2, saved.length());
        assertEquals(12, saved.getInt("stage"));
        assertEquals("mage", saved.getString("hero"));
    }

    @Test
    public void textIsCopiedToTheClipboard() {
        bridge.copyTextToClipboard("invite-code-42");
        // The copy is posted to the main thread, so it has to run before the clipboard is read.
        idle();
        ClipboardManager clipboard = (ClipboardManager) SmartApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
