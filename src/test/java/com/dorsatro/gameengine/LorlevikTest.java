/*
 * Drives the rewarded-video bridge methods of CommonFunction under Robolectric.
 * ShadowCommonFunction records the name of each engine callback in its calls list, so the tests
 * can compare the exact order. Before each test, setup resets that recording and the SDK's test
 * load failures, builds the game activity, turns video callbacks on and initialises the SDK, in
 * that order. Loads and shows only progress when a test idles the paused main looper, so each
 * assertion follows an idle(). The later tests call the SDK's internal helpers directly: the hex
 * digest, user agent, network type, content-view lookup and API framework codes.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorsatro.puzzlehero.AppActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import jp.lorlevik.fluctsdk.LorlevikRewardedVideo;
import jp.lorlevik.fluctsdk.internal.ApiFramework;
import jp.lorlevik.fluctsdk.internal.SdkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebSettings;
import org.robolectric.util.ReflectionHelpers;

/** lorlevik's rewarded video through CommonFunction, and the SDK's bundled internals. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class LorlevikTest {

    private Activity activity;
    private CommonFunction bridge;

    @Before
    public void startTheGame() throws Exception {
        // The shadow's recording is static and outlives a test, so it is reset before each one to
        // keep an earlier test's callbacks out of this test's assertions.
        ShadowCommonFunction.reset();
        // With zero failures every load succeeds, unless a test raises the count, as the retry
        // test does with 1.
        LorlevikRewardedVideo.setTestLoadFailures(0);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        bridge = CommonFunction.getInstance();
        bridge.setVideoCallback(true);
        bridge.initLorlevik();
    }

    /**
     * Runs every task that is due now on the main looper; delayed tasks, such as a retry, wait
     * until the clock is advanced.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVideoLoadsRewardsClosesAndLoadsAgain() {
        bridge.createLorlevikVideo("media", "video-unit");
        idle();
        assertTrue(bridge.isLorlevikVideoReady());

        // Drops the ready callback from the first load, so the list holds only what the show
        // produces.
        ShadowCommonFunction.calls.clear();
        bridge.showLorlevikVideo();
        idle();

        // After the close, a fresh load starts and reports ready again, which accounts for the
        // fourth entry.
        assertEquals(Arrays.asList("onAdsVideoStarted", "onAdsVideoReward", "onAdsVideoClosed", "onAdsVideoReady"),
                ShadowCommonFunction.calls);
    }

    @Test
    public void aShowBeforeTheVideoLoadedFails() {
        bridge.createLorlevikVideo("media", "video-unit");
        // No idle comes before the show, so the load has not finished and the failure is reported
        // at once.
        bridge.showLorlevikVideo();

        assertEquals(Collections.singletonList("onAdsVideoFailed"), ShadowCommonFunction.calls);
        // Drains the load that is still queued.
        idle();
    }

    @Test
    public void aFailedLoadIsRetriedAMinuteLater() {
        // Only the first load fails; the retry succeeds.
        LorlevikRewardedVideo.setTestLoadFailures(1);
        bridge.createLorlevikVideo("media", "video-unit");
        idle();
        assertFalse(bridge.isLorlevikVideoReady());

        // Moving the clock 61 seconds passes the one-minute retry delay, but the video is still
        // not ready until a further idle runs the work the retry queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(bridge.isLorlevikVideoReady());
        idle();
        assertTrue(bridge.isLorlevikVideoReady());
    }

    @Test
    public void sha256HexGivesTheDigestInLowercaseHex() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", SdkUtils.sha256Hex("abc"));
    }

    @Test
    public void theUserAgentIsTheSdksUntilTheFirstInitSetsIt() {
        // With no stored agent, the getter falls back to the SDK's own agent string.
        SdkUtils.userAgent = null;
        assertEquals("LorlevikSDK.8.13.0", SdkUtils.getUserAgent());

        SdkUtils.initUserAgent(activity);
        String webViewAgent = new WebView(activity).getSettings().getUserAgentString();
        assertEquals(webViewAgent, SdkUtils.getUserAgent());

        // Once an agent is stored, initDefaultUserAgent leaves it in place even when the default
        // differs.
        ShadowWebSettings.setDefaultUserAgent("default agent");
        SdkUtils.initDefaultUserAgent(activity);
        assertEquals(webViewAgent, SdkUtils.getUserAgent());

        // With the stored agent cleared, the default init takes the WebSettings default instead.
        SdkUtils.userAgent = null;
        SdkUtils.initDefaultUserAgent(activity);
        assertEquals("default agent", SdkUtils.getUserAgent());
        // Restores the shadow default so later tests start clean.
        ShadowWebSettings.setDefaultUserAgent(null);
    }

    @Test
    public void theNetworkTypeIsTheConnectedNetworksName() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // the host's NetworkInfo carries no type name of its own
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(wifi);
        assertEquals("WIFI", SdkUtils.getNetworkType(activity));
        // Once the active network is no longer connected, the type becomes the empty string rather
        // than the stale name.
        shadowOf(wifi).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        assertEquals("", SdkUtils.getNetworkType(activity));
    }

    @Test
    public void theContentViewIsTheActivitysOrElseFoundFromTheView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View inside = new View(activity);
        content.addView(inside);
        View detached = new View(activity);
        Context app = activity.getApplicationContext();

        // An activity gives its content view, while the application context gives null.
        assertSame(content, SdkUtils.getActivityRootView(activity));
        assertNull(SdkUtils.getActivityRootView(app));
        // An activity context wins over the view, even a view with no parent. Without an activity,
        // the content view is found by walking up from an attached view. A detached view is
        // returned unchanged, and a null root gives null.
        assertSame(content, SdkUtils.findContentView(activity, detached));
        assertSame(content, SdkUtils.findContentView(app, inside));
        assertSame(detached, SdkUtils.findContentView(app, detached));
        assertNull(SdkUtils.findRootContentView(null));
    }

    @Test
    public void apiFrameworksJoinAsSortedDistinctCodes() {
        assertEquals("6", ApiFramework.MRAID3.asString());
        // The duplicate MRAID2 collapses, so two distinct codes remain, sorted ascending and
        // comma-joined; with no arguments the result is empty.
        assertEquals("5,7", ApiFramework.joinValues(ApiFramework.OMID1, ApiFramework.MRAID2, ApiFramework.MRAID2));
        assertEquals("", ApiFramework.joinValues());
    }
}
