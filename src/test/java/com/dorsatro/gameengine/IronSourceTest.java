/*
 * Checks ironSource interstitials, rewarded videos and banners through CommonFunction, and runs
 * the bundled runnable ControllerHost$1 to see how it fills its host's adapter map. Before each
 * test the shadow's record is reset, the SDK's interstitial load-failure count is set to zero, and
 * the activity is set up, with its controller kept for lifecycle calls. Both ad callbacks are then
 * switched on and the SDK is initialized. Ad outcomes are read from ShadowCommonFunction.calls
 * after the main looper is idled.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dorsatro.puzzlehero.AppActivity;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.sdk.controller.AdapterInstance;
import com.ironsource.sdk.controller.ControllerHost;
import com.ironsource.sdk.controller.ControllerHost$1;
import com.ironsource.sdk.controller.ResultListener;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** ironSource's interstitial, rewarded video and banners through CommonFunction, and the bundled ControllerHost$1. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class IronSourceTest {

    private ActivityController<AppActivity> activity;
    private CommonFunction bridge;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        // The failure count is static, so it is zeroed here; only the retry test's setting of 1
        // makes loads fail.
        IronSource.setTestInterstitialLoadFailures(0);
        activity = Robolectric.buildActivity(AppActivity.class).setup();
        bridge = CommonFunction.getInstance();
        bridge.setInterstitialCallback(true);
        bridge.setVideoCallback(true);
        bridge.initIronSource("app-key");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInterstitialLoadsShowsWithItsRewardAndLoadsAgain() {
        bridge.createIronSourceInterstitial();
        idle();
        assertTrue(bridge.isIronSourceInterstitialReady());

        ShadowCommonFunction.calls.clear();
        bridge.showIronSourceInterstitial("placement", true);
        idle();

        // The trailing Ready shows that the next interstitial loaded after the close.
        assertEquals(Arrays.asList("onAdsInterstitialStarted", "onAdsInterstitialReward", "onAdsInterstitialClosed",
                "onAdsInterstitialReady"), ShadowCommonFunction.calls);
    }

    @Test
    public void aRewardedVideoRewardsThenCloses() {
        bridge.createIronSourceVideo();
        idle();
        assertTrue(bridge.isIronSourceVideoReady());

        ShadowCommonFunction.calls.clear();
        bridge.showIronSourceVideo("placement");
        idle();

        // The video follows the same cycle as the interstitial, ending with the next video ready.
        assertEquals(Arrays.asList("onAdsVideoStarted", "onAdsVideoReward", "onAdsVideoClosed", "onAdsVideoReady"),
                ShadowCommonFunction.calls);
    }

    @Test
    public void aBannerIsPlacedInTheAdsLayoutAndRemovedWhenHidden() {
        // the sizes of AdMobTest's banner
        bridge.createIronSourceBanner(1, "banner-placement", 320, 100, 320, 50, 640, 960, 1080, 1920);
        idle();
        bridge.showIronSourceBanner(1);
        idle();
        // The same placement check as AdMobTest's banner is applied, since the sizes match.
        View banner = AdMobTest.shownBannerPlacedFromTheseSizes();

        bridge.hideIronSourceBanner(1);
        idle();
        // Hiding both makes the banner invisible and detaches it from its parent, so it leaves the
        // ads layout.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertNull(banner.getParent());
    }

    @Test
    public void pauseAndResumeKeepTheLoadedAds() {
        bridge.createIronSourceInterstitial();
        bridge.createIronSourceVideo();
        idle();

        // A pause and resume must keep both loaded ads rather than discard them.
        activity.pause().resume();
        idle();
        assertTrue(bridge.isIronSourceInterstitialReady());
        assertTrue(bridge.isIronSourceVideoReady());
    }

    @Test
    public void aShowWithNothingReadyFails() {
        bridge.createIronSourceInterstitial();
        bridge.createIronSourceVideo();
        // The shows run before any idle, so neither load has finished, and both fail synchronously
        // in call order.
        bridge.showIronSourceInterstitial("placement", false);
        bridge.showIronSourceVideo("placement");

        assertEquals(Arrays.asList("onAdsInterstitialFailed", "onAdsVideoFailed"), ShadowCommonFunction.calls);
        // The loads still pending run only after the assertion, so they stay out of the checked
        // list.
        idle();
    }

    @Test
    public void aFailedInterstitialLoadIsRetriedAMinuteLater() {
        // With one failure set, the first load fails and the interstitial stays not ready.
        IronSource.setTestInterstitialLoadFailures(1);
        bridge.createIronSourceInterstitial();
        idle();
        assertFalse(bridge.isIronSourceInterstitialReady());

        // Advancing 61 s runs the retry scheduled a minute out. Its load result comes through a
        // further posted task, so readiness shows only after one more idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(bridge.isIronSourceInterstitialReady());
        idle();
        assertTrue(bridge.isIronSourceInterstitialReady());
    }

    @Test
    public void theControllerHostsRunnableStoresItsAdapterUnderItsKey() throws Exception {
        ControllerHost host = new ControllerHost();
        ResultListener listener = new ResultListener() {
        };
        Activity running = activity.get();
        // Running the runnable stores an adapter under the key "adapter", holding the listener and
        // the application context rather than the activity itself.
        new ControllerHost$1(host, listener, running, "adapter").run();

        Map<?, ?> instances = (Map<?, ?>) ReflectionHelpers.getField(host, "adapterInstances");
        Object first = instances.get("adapter");
        assertSame(listener, ReflectionHelpers.getField(first, "listener"));
        assertSame(running.getApplicationContext(), ReflectionHelpers.getField(first, "context"));

        // A second run with the same key replaces the entry: the map keeps one entry, but it holds
        // a new AdapterInstance.
        new ControllerHost$1(host, listener, running, "adapter").run();
        assertEquals(1, instances.size());
        assertNotSame(first, instances.get("adapter"));
        assertTrue(instances.get("adapter") instanceof AdapterInstance);
    }
}
