// Stand-in for ironSource mediation's entry point (com.ironsource.mediationsdk.IronSource): init, consent,
// banners, one interstitial and rewarded videos, all answered locally through the registered listeners.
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

    private static boolean initialized;
    private static String appKey;
    private static boolean rewardedUnit;
    private static boolean consent;
    private static boolean resumed;

    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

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

    public static void loadInterstitial() {
        post(new Runnable() {
            @Override
            public void run() {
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

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        loadRewardedVideo();
    }

    /** The SDK loads rewarded videos by itself: after init, and again after each one closes. */
    private static void loadRewardedVideo() {
        if (!initialized || !rewardedUnit || rewardedVideoListener == null
                || rewardedVideoAvailable || rewardedVideoLoading) {
            return;
        }
        rewardedVideoLoading = true;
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
