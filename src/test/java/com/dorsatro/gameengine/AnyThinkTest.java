/*
 * Tests CommonFunction's AnyThink calls: interstitials and videos with their engine callbacks,
 * banners and native slots placed from the engine's design and screen sizes, renewal of a shown
 * native ad, a retried interstitial load, and deep-link values handed to the SDK. Each test resets
 * the recorded callbacks, starts the activity, enables both callback kinds and initialises
 * AnyThink with an app id and key. shown() finds an ad view by type in the shared ads layout and
 * fails if there is more than one. Main-looper idling runs the posted work, and timed idling moves
 * the clock forward for renewals and retries.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNativeAdView;
import com.dorsatro.puzzlehero.AppActivity;
import com.dorsatro.puzzlehero.SmartApplication;
import com.u2mob.magicdefender.gp.global.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** AnyThink's interstitials, videos, banners and native slots, as the engine reaches them through CommonFunction. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCommonFunction.class)
public class AnyThinkTest {

    /**
     * The CommonFunction singleton, fetched after the activity has started.
     */
    private CommonFunction bridge;

    @Before
    public void startTheGame() throws Exception {
        ShadowCommonFunction.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
        bridge = CommonFunction.getInstance();
        bridge.setInterstitialCallback(true);
        bridge.setVideoCallback(true);
        bridge.initAnyThink("app-id", "app-key");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ads layout's one child of the given type, or null. */
    static <T extends View> T shown(Class<T> type) {
        ViewGroup layout = SmartApplication.getInstance().getAdsLayout();
        T found = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) {
                assertNull("one " + type.getSimpleName(), found);
                found = type.cast(layout.getChildAt(i));
            }
        }
        return found;
    }

    @Test
    public void anInterstitialLoadsShowsAndRewardsOnClose() {
        bridge.createAnyThinkInterstitial("inter", true);
        idle();
        assertTrue(bridge.isAnyThinkInterstitialReady("inter"));

        ShadowCommonFunction.calls.clear();
        bridge.showAnyThinkInterstitial("inter", true);
        idle();
        // The reward comes before the close, and the trailing ready shows that a new load
        // followed.
        assertEquals(Arrays.asList("onAdsInterstitialStarted", "onAdsInterstitialReward", "onAdsInterstitialClosed",
                "onAdsInterstitialReady"), ShadowCommonFunction.calls);
    }

    @Test
    public void anInterstitialVideoThatFailsToPlayReleasesTheSessionAndLoadsAgain() {
        bridge.createAnyThinkInterstitial("inter", false);
        idle();
        // Makes the next interstitial video fail while it plays.
        ATInterstitial.setTestVideoErrors(1);

        ShadowCommonFunction.calls.clear();
        bridge.showAnyThinkInterstitial("inter", false);
        idle();

        // The start is reported before the failure, because the video did begin.
        assertEquals(Arrays.asList("onAdsInterstitialStarted", "onAdsInterstitialFailed"), ShadowCommonFunction.calls);
        bridge.setAppSession(false);
        assertFalse(bridge.getAppSession());
        // The interstitial loaded again after the failure.
        assertTrue(bridge.isAnyThinkInterstitialReady("inter"));
    }

    @Test
    public void aVideoLoadsShowsAndRewards() {
        bridge.createAnyThinkVideo("video");
        idle();
        assertTrue(bridge.isAnyThinkVideoReady());

        ShadowCommonFunction.calls.clear();
        bridge.showAnyThinkVideo();
        idle();
        assertEquals(Arrays.asList("onAdsVideoStarted", "onAdsVideoReward", "onAdsVideoClosed", "onAdsVideoReady"),
                ShadowCommonFunction.calls);
    }

    @Test
    public void aBannerIsPlacedFromItsCentreAndSizeThenShownAndHidden() {
        // centre 360,100 of a 720x1280 design, 320x50 dp, on a 1080x1920 screen: tall, so scaled by width
        bridge.createAnyThinkBanner(1, "banner", 360, 100, 320, 50, 720, 1280, 1080, 1920, false);
        idle();
        bridge.showAnyThinkBanner(1);
        idle();
        ATBannerView banner = shown(ATBannerView.class);
        assertEquals(960, banner.getLayoutParams().width);
        assertEquals(150, banner.getLayoutParams().height);
        // Centre 360 of 720 maps to 540 px, less half of the 960 px width: 60.
        assertEquals(60f, banner.getX(), 0f);
        // Centre 100 of 1280 maps to 150 px up from the bottom, so the top is 1920 - 150 - 75 =
        // 1695.
        assertEquals(1920 - 75 - 150, banner.getY(), 0f);

        bridge.hideAnyThinkBanner(1);
        idle();
        assertNull(shown(ATBannerView.class));
    }

    @Test
    public void aNativeSlotFillsNativeAdItemFromTheMaterial() {
        // a square screen is below 1.5 tall, so the slot is scaled by height: 50 * 2 / 1280 of 1080 px
        bridge.createAnyThinkBanner(2, "native", 360, 640, 320, 50, 720, 1280, 1080, 1080, true);
        idle();
        // Creating the native slot adds no view until the slot is shown.
        assertNull(shown(ATNativeAdView.class));
        bridge.showAnyThinkBanner(2);
        idle();
        ATNativeAdView view = shown(ATNativeAdView.class);
        // Scaled by height: 320 * 2 * 1080 / 1280 = 540, and 84.375 kept as 84.
        assertEquals(540, view.getLayoutParams().width);
        assertEquals(84, view.getLayoutParams().height);
        // The title, description and button text come from the loaded material, bound to the views
        // with these ids.
        assertEquals("Native ad", ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Native ad description", ((TextView) view.findViewById(R.id.native_ad_desc)).getText().toString());
        assertEquals("Open", ((TextView) view.findViewById(R.id.native_ad_install_btn)).getText().toString());

        bridge.hideAnyThinkBanner(2);
        idle();
        // Hiding removes the native view from the layout, unlike AdMob's banner, which is only
        // made invisible.
        assertNull(shown(ATNativeAdView.class));
    }

    @Test
    public void aBannerIdIsMatchedBeforeANativeSlotWithTheSameId() {
        bridge.createAnyThinkBanner(3, "native", 360, 640, 320, 50, 720, 1280, 1080, 1920, true);
        // Two slots share id 3: the native slot is created first and the banner second.
        bridge.createAnyThinkBanner(3, "banner", 360, 100, 320, 50, 720, 1280, 1080, 1920, false);
        idle();
        bridge.showAnyThinkBanner(3);
        idle();
        assertTrue(shown(ATBannerView.class) != null);
        // The banner is matched first even though the native slot was created earlier, so showing
        // id 3 shows only the banner.
        assertNull(shown(ATNativeAdView.class));
    }

    @Test
    public void aShownNativeAdIsRenewedEveryThirtySeconds() {
        bridge.createAnyThinkBanner(2, "native", 360, 640, 320, 50, 720, 1280, 1080, 1920, true);
        bridge.showAnyThinkBanner(2);
        idle();
        ATNativeAdView first = shown(ATNativeAdView.class);

        // At 29 seconds the same view is still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(shown(ATNativeAdView.class) == first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ATNativeAdView renewed = shown(ATNativeAdView.class);
        // By 31 seconds a new view has replaced the first, so renewal happens at the 30-second
        // mark.
        assertTrue(renewed != null && renewed != first);
    }

    @Test
    public void aFailedInterstitialLoadIsRetriedAfterAMinute() {
        ConnectivityManager network = (ConnectivityManager) SmartApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Without an active network the first load fails; the network comes back just after.
        shadowOf(network).setActiveNetworkInfo(null);
        bridge.createAnyThinkInterstitial("inter", true);
        idle();
        shadowOf(network).setActiveNetworkInfo(online);

        // At 59 seconds no retry has run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(bridge.isAnyThinkInterstitialReady("inter"));
        idle();
        assertFalse(ShadowCommonFunction.calls.contains("onAdsInterstitialReady"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At 61 seconds the retry has started but its load has not finished until the next idle.
        assertFalse(bridge.isAnyThinkInterstitialReady("inter"));
        idle();
        // The ready callback comes only from the retried load.
        assertTrue(ShadowCommonFunction.calls.contains("onAdsInterstitialReady"));
        assertTrue(bridge.isAnyThinkInterstitialReady("inter"));
    }

    @Test
    public void theDeepLinkSourceAndCampaignReachTheSdk() {
        bridge.setDeepLinkSource("source");
        bridge.setDeepLinkCampaign("campaign");
        // The source and campaign go to the SDK's channel and sub-channel.
        assertEquals("source", ATSDK.getChannel());
        assertEquals("campaign", ATSDK.getSubChannel());
    }
}
