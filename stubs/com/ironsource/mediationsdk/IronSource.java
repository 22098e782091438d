// Stand-in for ironSource mediation's entry point (com.ironsource.mediationsdk.IronSource): init, consent,
// banners, one interstitial and rewarded videos, all answered locally through the registered listeners. A
// test's own call to setTestInterstitialLoadFailures makes the next interstitial loads fail.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

    /** The ad formats init can be asked to prepare; no units means all of them. */
    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        BANNER
    }

    /** Error code reported when a show is asked with nothing loaded. */
    private static final int ERROR_NOT_READY = 509;
    /** Error code reported when a load finds no ad. */
    private static final int ERROR_NO_FILL = 508;

    private static boolean initialized;
    private static String appKey;
    private static boolean rewardedUnit;
    private static boolean consent;
    private static boolean resumed;

    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;
    private static int failingInterstitialLoads;

    private static RewardedVideoListener rewardedVideoListener;
    private static boolean rewardedVideoAvailable;
    private static boolean rewardedVideoLoading;

    private IronSource() {
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Rewarded videos start preloading once both init (with that unit) and a listener are in place. */
    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
        initialized = true;
        rewardedUnit = adUnits.length == 0;
        for (AD_UNIT unit : adUnits) {
            if (unit == AD_UNIT.REWARDED_VIDEO) {
                rewardedUnit = true;
            }
        }
        loadRewardedVideo();
    }

    public static void setConsent(boolean consentGiven) {
        consent = consentGiven;
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }

    public static void onResume(Activity activity) {
        resumed = true;
    }

    // Banners

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner, String placementName) {
        banner.placementName = placementName;
        // Every banner load here reports success on the next main-looper turn, unless the banner
        // was destroyed or has no listener, unlike ironSource, whose loads can also end in
        // onBannerAdLoadFailed.
        post(new Runnable() {
            @Override
            public void run() {
                if (!banner.destroyed && banner.listener != null) {
                    banner.listener.onBannerAdLoaded();
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
        banner.removeAllViews();
    }

    // Interstitial

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Test switch: the next count interstitial loads fail. */
    public static void setTestInterstitialLoadFailures(int count) {
        failingInterstitialLoads = count;
    }

    /**
     * Loads here fail only while the count from setTestInterstitialLoadFailures lasts and
     * otherwise always succeed, whereas ironSource can report a failed load on its own.
     */
    public static void loadInterstitial() {
        final boolean fail = failingInterstitialLoads > 0;
        if (fail) {
            failingInterstitialLoads--;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    if (interstitialListener != null) {
                        interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_NO_FILL, "No fill"));
                    }
                    return;
                }
                interstitialReady = true;
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdReady();
                }
            }
        });
    }

    public static void showInterstitial(String placementName) {
        post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener = interstitialListener;
                if (!interstitialReady) {
                    if (listener != null) {
                        listener.onInterstitialAdShowFailed(
                                new IronSourceError(ERROR_NOT_READY, "No interstitial loaded"));
                    }
                    return;
                }
                interstitialReady = false;
                if (listener != null) {
                    listener.onInterstitialAdOpened();
                    listener.onInterstitialAdShowSucceeded();
                    listener.onInterstitialAdClosed();
                }
            }
        });
    }

    // Rewarded video

    /** A listener set while a video is available hears that it is. */
    public static void setRewardedVideoListener(final RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        if (rewardedVideoAvailable) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAvailabilityChanged(rewardedVideoAvailable);
                }
            });
        }
        loadRewardedVideo();
    }

    /** The SDK loads rewarded videos by itself: after init, and again after each one closes. */
    private static void loadRewardedVideo() {
        if (!initialized || !rewardedUnit || rewardedVideoListener == null
                || rewardedVideoAvailable || rewardedVideoLoading) {
            return;
        }
        rewardedVideoLoading = true;
        // A rewarded video here becomes available on the next main-looper turn with nothing
        // fetched, whereas ironSource reports availability only once a mediated network has a
        // video.
        post(new Runnable() {
            @Override
            public void run() {
                rewardedVideoLoading = false;
                rewardedVideoAvailable = true;
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
                }
            }
        });
    }

    public static void showRewardedVideo(final String placementName) {
        post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener listener = rewardedVideoListener;
                if (!rewardedVideoAvailable) {
                    if (listener != null) {
                        listener.onRewardedVideoAdShowFailed(
                                new IronSourceError(ERROR_NOT_READY, "No rewarded video available"));
                    }
                    return;
                }
                rewardedVideoAvailable = false;
                // All show callbacks here fire back to back in one task and the reward is always
                // given, unlike ironSource, where they follow the user's viewing and the reward
                // depends on it.
                if (listener != null) {
                    listener.onRewardedVideoAvailabilityChanged(false);
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoAdStarted();
                    listener.onRewardedVideoAdEnded();
                    listener.onRewardedVideoAdRewarded(new Placement("Virtual Item", 1));
                    listener.onRewardedVideoAdClosed();
                }
                loadRewardedVideo();
            }
        });
    }
}
