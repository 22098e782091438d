/*
 * Robolectric tests for the rating helpers: AppInfo reading the running app's name and versions,
 * and AmazonStoreUri building its market and web URIs from the package name. They also check that
 * the static StoreUriProvider.packageNameOverride replaces that package name when it is set.
 */
package app.rating;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRatingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The override is a static field, so it is reset after each test to keep it from reaching
     * later tests.
     */
    @After
    public void clearOverride() {
        StoreUriProvider.packageNameOverride = null;
    }

    @Test
    public void appInfoReadsTheRunningAppsNameAndVersions() {
        // The expected values are those of the test build as Robolectric loads it.
        AppInfo info = AppInfo.fromContext(context);
        assertEquals("Game", info.getAppName());
        assertEquals(1, info.getVersionCode());
        assertEquals("1.0", info.getVersionName());
    }

    @Test
    public void amazonUrisCarryThePackageNameOrItsOverride() {
        AmazonStoreUri uris = new AmazonStoreUri();
        assertEquals("amzn://apps/android?p=com.u2mob.magicdefender.gp.global", uris.getMarketUri(context).toString());
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.u2mob.magicdefender.gp.global",
                uris.getWebUri(context).toString());

        // Once the override is set, both URIs carry it in place of the real package name.
        StoreUriProvider.packageNameOverride = "com.example.other";
        assertEquals("amzn://apps/android?p=com.example.other", uris.getMarketUri(context).toString());
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.example.other", uris.getWebUri(context).toString());
    }
}
