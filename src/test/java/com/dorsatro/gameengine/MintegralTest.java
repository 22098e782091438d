/*
 * Exercises CommonFunction's interstitial, rewarded-video and banner calls under Robolectric, with
 * callback names captured by ShadowCommonFunction. Setup enables both callback kinds before
 * initMintegral, and keeps the ActivityController so the tests can drive the lifecycle later.
 * shownBanners reads back the banners actually placed in the application's ads layout, so position
 * and size are checked on real views. Work posts to the main looper and only runs when a test
 * idles it.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.dorsatro.puzzlehero.AppActivity;
import com.dorsatro.puzzlehero.SmartApplication;
import com.mbridge.msdk.out.MBBannerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Mintegral's interstitials, videos and banners, as the engine reaches them through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class MintegralTest {

    private ActivityController<AppActivity> game;
    private CommonFunction bridge;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        game = Robolectric.buildActivity(AppActivity.class).setup();
        bridge = CommonFunction.getInstance();
        bridge.setInterstitialCallback(true);
        bridge.setVideoCallback(true);
        bridge.initMintegral("app-key", "app-id");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The banner views on screen, each inside its own container in the ads layout. */
    private static List<MBBannerView> shownBanners() {
        ViewGroup layout = SmartApplication.getInstance().getAdsLayout();
        List<MBBannerView> banners = new ArrayList<>();
        // Only a child that is a container whose first child is a banner counts, so a container
        // left empty after hiding is skipped.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ViewGroup && ((ViewGroup) layout.getChildAt(i)).getChildAt(0)
                    instanceof MBBannerView)
                banners.add((MBBannerView) ((ViewGroup) layout.getChildAt(i)).getChildAt(0));
        }
        return banners;
    }

    @Test
    public void anInterstitialLoadsShowsAndRewardsOnClose() {
        bridge.createMintegralInterstitial("unit", "placement", true);
        idle();
        assertTrue(bridge.isMintegralInterstitialReady());

        // Clears the load's ready callback so the list holds only the show sequence. The true
        // argument to the show yields a reward entry before the close.
        ShadowCommonFunction.calls.clear();
        bridge.showMintegralInterstitial(true);
        idle();
        assertEquals(Arrays.asList("onAdsInterstitialStarted", "onAdsInterstitialReward", "onAdsInterstitialClosed",
                "onAdsInterstitialReady"), ShadowCommonFunction.calls);
    }

    @Test
    public void aVideoLoadsShowsAndRewards() {
        bridge.createMintegralVideo("unit", "placement");
        idle();
        assertTrue(bridge.isMintegralVideoReady());

        // Same pattern as the interstitial: the reward comes before the close, and a reload
        // reports ready afterwards.
        ShadowCommonFunction.calls.clear();
        bridge.showMintegralVideo();
        idle();
        assertEquals(Arrays.asList("onAdsVideoStarted", "onAdsVideoReward", "onAdsVideoClosed", "onAdsVideoReady"),
                ShadowCommonFunction.calls);
    }

    @Test
    public void hidingABannerHidesThatBannerOnly() {
        // centre 320,50 of a 640x960 reference, 320x50 dp, on a 1080x1920 screen: the banner spans the width
        bridge.createMintegralBanner(1, "unit", "placement", 320, 50, 320, 50, 640, 960, 1080, 1920);
        // This banner is centred near the bottom of the reference, at y 900 of 960, so it lands
        // near the top of the screen.
        bridge.createMintegralBanner(2, "unit", "placement", 320, 900, 320, 50, 640, 960, 1080, 1920);
        idle();
        bridge.showMintegralBanner(1);
        bridge.showMintegralBanner(2);
        idle();
        assertEquals(2, shownBanners().size());
        ViewGroup first = (ViewGroup) shownBanners().get(0).getParent();
        // The reference y is scaled by 1920/960 = 2 and measured from the bottom. Centre 50
        // becomes 100 up from the bottom edge, so the top edge sits at 1920 − 100 − 84, where 84
        // is half of the 168 height.
        assertEquals(1080, first.getLayoutParams().width);
        assertEquals(168, first.getLayoutParams().height);
        assertEquals(0f, first.getX(), 0f);
        assertEquals(1920 - 84 - 100, first.getY(), 0f);

        // Only banner 1's view leaves the layout; banner 2 stays.
        bridge.hideMintegralBanner(1);
        idle();
        assertEquals(1, shownBanners().size());
        // Banner 2's centre at 900 scales to 1800, so its top is 1920 − 84 − 1800 = 36.
        assertEquals(1920 - 84 - 1800, ((ViewGroup) shownBanners().get(0).getParent()).getY(), 0f);
    }

    @Test
    public void aFailedVideoLoadIsRetriedAfterAMinute() {
        // The active network is removed while the video is created so the first load fails, then
        // put back so the retry can succeed.
        ConnectivityManager network = (ConnectivityManager) SmartApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        bridge.createMintegralVideo("unit", "placement");
        idle();
        shadowOf(network).setActiveNetworkInfo(online);

        // At 59 seconds the one-minute retry is not yet due, so even a further idle produces no
        // ready callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(bridge.isMintegralVideoReady());
        idle();
        assertFalse(ShadowCommonFunction.calls.contains("onAdsVideoReady"));

        // Two more seconds, 61 in all, makes the retry due. Readiness and the callback only appear
        // after the following idle runs the retried load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(bridge.isMintegralVideoReady());
        idle();
        assertTrue(ShadowCommonFunction.calls.contains("onAdsVideoReady"));
        assertTrue(bridge.isMintegralVideoReady());
    }

    @Test
    public void closingTheGameReleasesTheBanners() {
        bridge.createMintegralBanner(1, "unit", "placement", 320, 50, 320, 50, 640, 960, 1080, 1920);
        idle();
        bridge.showMintegralBanner(1);
        idle();
        MBBannerView banner = shownBanners().get(0);
        // A pause and resume keeps the banner alive; only the stop and destroy that follow release
        // it.
        game.pause().resume();
        assertFalse(banner.isReleased());

        game.pause().stop().destroy();
        assertTrue(banner.isReleased());
    }
}
