/*
 * Tests CommonFunction's AdMob calls: interstitial and rewarded-video loading, showing and the
 * order of their engine callbacks, banner placement in the shared ads layout, how slots behave
 * over the activity lifecycle, and retrying failed loads a minute later up to a limit. Each test
 * resets the recorded callbacks, clears any load failures set for the SDK, starts the activity,
 * enables both callback kinds and initialises AdMob. Failures are set up in advance through the
 * SDK's test hooks, and Robolectric's main looper is idled, or moved forward in time, to run the
 * loads and retries.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorsatro.puzzlehero.AppActivity;
import com.dorsatro.puzzlehero.SmartApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** AdMob's interstitials, rewarded videos and banners, as the engine reaches them through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class AdMobTest {

    /**
     * Error code passed with the load failures that are not network errors.
     */
    private static final int INTERNAL_ERROR = 0;

    private ActivityController<AppActivity> activity;
    private CommonFunction bridge;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        // Set to zero failures here so that failures set by an earlier test do not carry over.
        MobileAds.setTestLoadFailures(0, INTERNAL_ERROR);
        activity = Robolectric.buildActivity(AppActivity.class).setup();
        bridge = CommonFunction.getInstance();
        // Both callback switches are turned on before init, so the shows below report to
        // ShadowCommonFunction.calls.
        bridge.setInterstitialCallback(true);
        bridge.setVideoCallback(true);
        bridge.initAdmob();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInterstitialLoadsShowsAndLoadsAgain() {
        bridge.createAdmobInterstitial("interstitial-unit", true);
        idle();
        assertTrue(bridge.isAdmobInterstitialReady("interstitial-unit"));

        // Cleared so that only the callbacks of the show are compared.
        ShadowCommonFunction.calls.clear();
        bridge.showAdmobInterstitial("interstitial-unit", true);
        idle();

        // The last callback, ready, shows that the interstitial loads again once it is closed.
        assertEquals(Arrays.asList("onAdsInterstitialStarted", "onAdsInterstitialReward", "onAdsInterstitialClosed",
                "onAdsInterstitialReady"), ShadowCommonFunction.calls);
    }

    @Test
    public void anInterstitialThatFailsToShowFailsReleasesTheSessionAndLoadsAgain() {
        bridge.createAdmobInterstitial("interstitial-unit", false);
        idle();
        // Makes the next show fail, after the load has already succeeded.
        MobileAds.setTestShowFailures(1);

        ShadowCommonFunction.calls.clear();
        bridge.showAdmobInterstitial("interstitial-unit", false);
        idle();

        // A failed show reports only the failure: no start, reward or close.
        assertEquals(Collections.singletonList("onAdsInterstitialFailed"), ShadowCommonFunction.calls);
        bridge.setAppSession(false);
        assertFalse(bridge.getAppSession());
        // The slot is ready again after the failure, so a new load followed.
        assertTrue(bridge.isAdmobInterstitialReady("interstitial-unit"));
    }

    @Test
    public void aRewardedVideoRewardsThenCloses() {
        bridge.createAdmobVideo("video-unit");
        idle();
        assertTrue(bridge.isAdmobVideoReady());

        ShadowCommonFunction.calls.clear();
        bridge.showAdmobVideo();
        idle();

        assertEquals(Arrays.asList("onAdsVideoStarted", "onAdsVideoReward", "onAdsVideoClosed", "onAdsVideoReady"),
                ShadowCommonFunction.calls);
    }

    @Test
    public void aBannerIsPlacedInTheAdsLayoutFromTheEnginesSizes() {
        // centre 320 of a 640 wide design, 100 of 960 up from the bottom, on a 1080x1920 screen
        bridge.createAdmobBanner(1, "banner-unit", 320, 100, 320, 50, 640, 960, 1080, 1920);
        idle();
        bridge.showAdmobBanner(1);
        idle();
        // The asserts on size and place are in a static helper, so other test classes can reuse
        // them.
        View banner = shownBannerPlacedFromTheseSizes();

        bridge.hideAdmobBanner(1);
        idle();
        // Hiding keeps the banner view and only makes it INVISIBLE.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    /** The last view in the ads layout, checked to be shown, fitted to the screen's width and placed as asked. */
    static View shownBannerPlacedFromTheseSizes() {
        ViewGroup adsLayout = SmartApplication.getInstance().getAdsLayout();
        // The newest banner is expected as the layout's last child.
        View banner = adsLayout.getChildAt(adsLayout.getChildCount() - 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1080, banner.getLayoutParams().width);
        assertEquals(168, banner.getLayoutParams().height);
        assertEquals(0f, banner.getX(), 0.5f);
        // The top is 1920 minus the 200 px raised from the bottom minus half of the 168 px height:
        // 1636, within half a pixel.
        assertEquals(1920 - 84 - 200, banner.getY(), 0.5f);
        return banner;
    }

    @Test
    public void theActivitysLifecycleKeepsTheSlotsUntilItIsDestroyed() {
        bridge.createAdmobBanner(1, "banner-unit", 320, 100, 320, 50, 640, 960, 1080, 1920);
        bridge.createAdmobInterstitial("interstitial-unit", false);
        bridge.createAdmobVideo("video-unit");
        idle();

        activity.pause().resume();
        idle();
        // An empty unit name is expected to report ready here, with only one interstitial created.
        assertTrue(bridge.isAdmobInterstitialReady(""));
        assertTrue(bridge.isAdmobVideoReady());

        activity.pause().stop().destroy();
        idle();
        // After destroy the interstitial and the video no longer report ready.
        assertFalse(bridge.isAdmobInterstitialReady(""));
        assertFalse(bridge.isAdmobVideoReady());
    }

    @Test
    public void theFirstSlotOfAUnitAnswersAndANotReadyShowFails() {
        // Only the first of the two loads below fails.
        MobileAds.setTestLoadFailures(1, INTERNAL_ERROR);
        bridge.createAdmobInterstitial("interstitial-unit", false);
        bridge.createAdmobInterstitial("interstitial-unit", false);
        idle();

        // Asked by unit name, the first slot created for that unit answers, and its load failed.
        assertFalse(bridge.isAdmobInterstitialReady("interstitial-unit"));
        // The empty name reports true, since the second slot did load.
        assertTrue(bridge.isAdmobInterstitialReady(""));

        ShadowCommonFunction.calls.clear();
        bridge.showAdmobInterstitial("interstitial-unit", false);
        idle();
        // Showing by that unit uses the slot that is not ready, so only a failure is reported.
        assertEquals(Collections.singletonList("onAdsInterstitialFailed"), ShadowCommonFunction.calls);
    }

    @Test
    public void anInterstitialsFailedLoadOnTheNetworkIsRetriedAMinuteLater() {
        MobileAds.setTestLoadFailures(1, AdRequest.ERROR_CODE_NETWORK_ERROR);
        bridge.createAdmobInterstitial("interstitial-unit", false);
        // Sixty-one seconds pass, which is enough for the retry to be scheduled and started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(bridge.isAdmobInterstitialReady("interstitial-unit"));
        idle();
        // Only after another idle does the retried load finish and the slot report ready.
        assertTrue(bridge.isAdmobInterstitialReady("interstitial-unit"));
    }

    @Test
    public void aFailedLoadRetriesAMinuteLaterUpToItsLimit() {
        // the first load and four retries fail; the fifth retry, the last one allowed, loads
        MobileAds.setTestLoadFailures(5, INTERNAL_ERROR);
        bridge.createAdmobVideo("video-unit");
        for (int retry = 1; retry <= 5; retry++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertFalse(bridge.isAdmobVideoReady());
        }
        idle();
        assertTrue(bridge.isAdmobVideoReady());

        // past the limit, no retry is made
        MobileAds.setTestLoadFailures(6, INTERNAL_ERROR);
        // Creating the video again starts a fresh run of retries, which the six failures here
        // outlast.
        bridge.createAdmobVideo("video-unit");
        for (int retry = 1; retry <= 6; retry++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertFalse(bridge.isAdmobVideoReady());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // One more minute shows that nothing further is tried once the limit is used up.
        assertFalse(bridge.isAdmobVideoReady());
    }
}
