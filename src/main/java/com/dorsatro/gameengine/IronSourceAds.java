/*
 * Drives ironSource mediation ads through one lazily created, process-wide instance. init hands
 * the app key to IronSource.init when an activity exists; only after that do addBanner,
 * initInterstitial and initRewardedVideo build their ad objects. Banners are placed from
 * design-space coordinates into the app's ads layout. Each show creates a new banner view, and
 * each hide destroys it. The interstitial and rewarded-video objects each register themselves as
 * the SDK listener, track readiness from SDK callbacks, forward events to CommonFunction's
 * interstitial or video callbacks, and hold the app session lock while an ad is on screen. onPause
 * and onResume are forwarded to the SDK.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorsatro.puzzlehero.SmartApplication;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.List;

public class IronSourceAds
{
    private static IronSourceAds sInstance = null;

    /**
     * One banner slot. Its transparent container is sized and placed once in createView, while the
     * banner view inside it is created on each show and destroyed on each hide.
     */
    private class BannerAd implements BannerListener
    {
        private int id;
        private String placementId;
        private float offsetX;
        private float offsetY;
        private float widthDp;
        private float heightDp;
        /**
         * Offsets and sizes arrive in this design coordinate space and are scaled to screen pixels
         * by screenWidth/designWidth and screenHeight/designHeight.
         */
        private float designWidth;
        private float designHeight;
        private float screenWidth;
        private float screenHeight;
        private boolean visible;
        private FrameLayout container;
        private FrameLayout.LayoutParams layoutParams;
        private ISBannerSize size;
        private IronSourceBannerLayout banner;
        private float scale;

        BannerAd(final int id, final String placementId, float offsetX, float offsetY, float widthDp, float heightDp, float designWidth, float designHeight, float screenWidth, float screenHeight) {
            this.id = id;
            this.placementId = placementId;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.widthDp = widthDp;
            this.heightDp = heightDp;
            this.designWidth = designWidth;
            this.designHeight = designHeight;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            visible = false;
            // Only a height of exactly 50 picks the standard banner size; any other height picks
            // the rectangle size.
            size = heightDp == 50 ? ISBannerSize.BANNER : ISBannerSize.RECTANGLE;
            scale = 1;

            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createView();
                    }
                });
        }

        private void createView()
        {
            final Context context = SmartApplication.getInstance();
            container = new FrameLayout(context);
            container.setBackgroundColor(Color.TRANSPARENT);
            container.setVisibility(View.INVISIBLE);
            // Example: on a 1080x2160 screen (ratio 2.0), fitting is by width. With widthDp 320
            // and designWidth 640, fitScale = 320*2/640*1080/rawW, so scaledW comes to 1080 px, the full
            // screen width.
            float rawW = DensityUtils.dpToPx(context, (int)widthDp);
            float rawH = DensityUtils.dpToPx(context, (int)heightDp);
            // Fit by height on screens less tall than 3:2, otherwise by width
            float fitScale = screenHeight / screenWidth < 1.5f ?
                    heightDp * 2 / designHeight * screenHeight / rawH :
                    widthDp * 2 / designWidth * screenWidth / rawW;
            // Both dimensions use the same factor, so the banner keeps the aspect ratio of widthDp
            // by heightDp.
            int scaledW = (int)(rawW * fitScale);
            int scaledH = (int)(rawH * fitScale);
            // offsetX locates the banner's horizontal centre. Example: offsetX 320 of designWidth
            // 640 on a 1080 px screen puts the centre at 540. With scaledW 1080, x comes to 0.
            container.setX(offsetX / designWidth * screenWidth - scaledW / 2.0f);
            // offsetY is measured up from the bottom edge and locates the vertical centre.
            // Example: offsetY 100 of designHeight 1280 on a 2160 px screen puts the centre 168.75
            // px above the bottom, and the top edge half of scaledH higher.
            container.setY(screenHeight - scaledH / 2.0f - offsetY / designHeight * screenHeight);
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = scaledW;
            layoutParams.height = scaledH;
            // The banner view is laid out at its natural size and then scaled by this factor to
            // fill the container. Example: scaledW 1080 at density 3 with widthDp 320 gives a
            // scale of 1.125.
            scale = scaledW / context.getResources().getDisplayMetrics().density / widthDp;
        }

        private void loadBanner() {
            final Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                // Each call makes a new banner view, which is scaled, given this listener and
                // added to the container before the load starts.
                banner = IronSource.createBanner(activity, size); // ISBannerSize.BANNER, ISBannerSize.RECTANGLE ...
                banner.setScaleX(scale);
                banner.setScaleY(scale);
                banner.setBannerListener(this);
                container.addView(banner, layoutParams);
                IronSource.loadBanner(banner, placementId);
            }
        }

        private void destroyBanner() {
            // The view is detached from the container before the SDK destroys it. Clearing banner
            // lets the next show build a new one.
            container.removeView(banner);
            IronSource.destroyBanner(banner);
            banner = null;
        }

        public int getId() {
            return id;
        }

        public void hide() {
            if (visible) {
                // Cleared right away, so a second hide before the posted work runs does nothing.
                visible =  false;
                Activity activity = SmartApplication.getInstance().getActivity();
                if (activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (banner != null)
                                destroyBanner();
                            container.setVisibility(View.INVISIBLE);
                            ViewGroup layout = SmartApplication.getInstance().getAdsLayout();
                            // The container is removed only while attached, which pairs with the
                            // single add in show.
                            if (layout != null && container.getParent() != null)
                                layout.removeView(container);
                        }
                    });
            }
        }

        public void show() {
            // Returns while a banner view exists or the slot is marked visible, so repeated shows
            // do nothing until hide has run.
            if (banner != null || visible)
                return;
            visible = true;

            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                        ViewGroup layout = SmartApplication.getInstance().getAdsLayout();
                        // The container is attached only when it has no parent, so it is never
                        // added twice.
                        if (layout != null && container.getParent() == null)
                            layout.addView(container, layoutParams);
                        container.setVisibility(View.VISIBLE);

                    }
                });
            }
        }

        @Override
        public void onBannerAdLoaded() {

        }

        @Override
        public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
            // A failed load runs hide, which destroys the banner view and clears visible, so a
            // later show retries from scratch.
            hide();
        }

        @Override
        public void onBannerAdClicked() {

        }

        @Override
        public void onBannerAdScreenPresented() {

        }

        @Override
        public void onBannerAdScreenDismissed() {

        }

        @Override
        public void onBannerAdLeftApplication() {

        }
    }

    /**
     * Tracks one interstitial through the phases loading, ready and showing. The loading flag
     * stops overlapping load requests.
     */
    private class InterstitialAd implements InterstitialListener {
        private boolean rewardOnClose;
        private boolean loading;
        private boolean ready;
        private boolean showing;
        /**
         * Becomes true only after registerAndLoad runs on the UI thread. Until then, isReady is
         * false and no load is triggered.
         */
        private boolean listening;

        InterstitialAd() {
            rewardOnClose = false;
            loading = false;
            ready = false;
            showing = false;
            listening = false;
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registerAndLoad();
                    }
                });
        }

        private void registerAndLoad()
        {
            listening = true;
            IronSource.setInterstitialListener(this);
            loading = true;
            IronSource.loadInterstitial();
        }

        public boolean isReady() {
            if (!listening)
                return false;
            // isReady can start a load as a side effect, so polling it also keeps an ad coming
            // once the previous one is gone.
            loadIfNeeded();
            return ready && !showing;
        }

        public void loadIfNeeded() {
            // A load is started only when none is pending, no ad is waiting and none is on screen.
            // loading is set before posting, so several calls made before the post runs queue a
            // single load.
            if (listening && !loading && !ready && !showing) {
                Activity activity = SmartApplication.getInstance().getActivity();
                if (activity != null) {
                    loading = true;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IronSource.loadInterstitial();
                        }
                    });
                }
            }
        }

        public void show(final String placementName, boolean enableReward) {
            // Stored before the readiness check, so it governs the next close callback even if
            // this show fails.
            rewardOnClose = enableReward;
            if (isReady()) {
                Activity activity = SmartApplication.getInstance().getActivity();
                if (activity != null) {
                    CommonFunction func = CommonFunction.getInstance();
                    // The lock is taken before the show is posted, and onInterstitialAdClosed or
                    // onInterstitialAdShowFailed releases it.
                    func.setAppSessionLock(true);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IronSource.showInterstitial(placementName);
                        }
                    });
                }
            } else {
                CommonFunction func = CommonFunction.getInstance();
                if (func.getInterstitialCallback())
                    CommonFunction.onAdsInterstitialFailed();
            }
        }

        @Override
        public void onInterstitialAdReady() {
            loading = false;
            ready = true;
            CommonFunction func = CommonFunction.getInstance();
            if (func.getInterstitialCallback())
                CommonFunction.onAdsInterstitialReady();
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            // loading stays true here, so loadIfNeeded is blocked until the timer finishes.
            ready = false;
            // Allow another load attempt after one minute
            final CountDownTimer timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // NO OP
                }

                @Override
                public void onFinish() {
                    // This only lifts the block; the next load waits for a call to isReady or
                    // loadIfNeeded.
                    loading = false;
                }
            };
            timer.start();
        }

        @Override
        public void onInterstitialAdOpened() {
            ready = false;
            // ready is cleared because the loaded ad has been used, and showing keeps isReady
            // false until close or failure.
            showing = true;
            CommonFunction func = CommonFunction.getInstance();
            if (func.getInterstitialCallback())
                CommonFunction.onAdsInterstitialStarted();
        }

        @Override
        public void onInterstitialAdClosed() {
            CommonFunction func = CommonFunction.getInstance();
            // The reward callback fires only when the matching show asked for it, and always
            // before the closed callback.
            if (rewardOnClose && func.getInterstitialCallback())
                CommonFunction.onAdsInterstitialReward();
            if (func.getInterstitialCallback())
                CommonFunction.onAdsInterstitialClosed();
            showing = false;
            func.setAppSessionLock(false);
            // Starts loading the next ad as soon as this one is gone.
            loadIfNeeded();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            CommonFunction func = CommonFunction.getInstance();
            if (func.getInterstitialCallback())
                CommonFunction.onAdsInterstitialFailed();
            // The failed ad is dropped and the lock freed, then a fresh load is requested.
            ready = false;
            showing = false;
            func.setAppSessionLock(false);
            loadIfNeeded();
        }

        @Override
        public void onInterstitialAdClicked()  {
        }
    }

    /**
     * Makes no load calls of its own: readiness comes only from the SDK's availability callback.
     */
    private class RewardedVideoAd implements RewardedVideoListener {
        private boolean available = false;
        private boolean playing = false;
        /**
         * Set on the UI thread by registerListener. Until then, isReady is false whatever
         * availability has been reported.
         */
        private boolean listening = false;

        RewardedVideoAd() {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registerListener();
                    }
                });
        }

        private void registerListener() {
            listening = true;
            IronSource.setRewardedVideoListener(this);
        }

        public boolean isReady() {
            if (!listening)
                return false;
            return available && !playing;
        }

        public void show(final String placementName) {
            if (isReady()) {
                Activity activity = SmartApplication.getInstance().getActivity();
                if (activity != null) {
                    CommonFunction func = CommonFunction.getInstance();
                    // The lock is taken before the show is posted, and onRewardedVideoAdClosed or
                    // onRewardedVideoAdShowFailed releases it.
                    func.setAppSessionLock(true);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IronSource.showRewardedVideo(placementName);
                        }
                    });
                }
            } else {
                CommonFunction func = CommonFunction.getInstance();
                // Uses the video callbacks, not the interstitial ones, so the failure reaches the
                // video side of CommonFunction.
                if (func.getVideoCallback())
                    CommonFunction.onAdsVideoFailed();
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            CommonFunction func = CommonFunction.getInstance();
            if (func.getVideoCallback())
                CommonFunction.onAdsVideoClosed();
            // playing is cleared so the next available video can be shown. The reward callback
            // comes separately through onRewardedVideoAdRewarded.
            playing = false;
            func.setAppSessionLock(false);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            playing = true;
            CommonFunction func = CommonFunction.getInstance();
            if (func.getVideoCallback())
                CommonFunction.onAdsVideoStarted();
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            CommonFunction func = CommonFunction.getInstance();
            if (func.getVideoCallback())
                CommonFunction.onAdsVideoReward();
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            CommonFunction func = CommonFunction.getInstance();
            if (func.getVideoCallback())
                CommonFunction.onAdsVideoFailed();
            playing = false;
            func.setAppSessionLock(false);
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean isAvailable) {
            // Each report of true fires the ready callback, even when a video was already
            // available; false only clears the flag.
            if (isAvailable) {
                available = true;
                CommonFunction func = CommonFunction.getInstance();
                if (func.getVideoCallback())
                    CommonFunction.onAdsVideoReady();
            } else
                available = false;
        }

        @Override
        public void onRewardedVideoAdStarted() {}

        @Override
        public void onRewardedVideoAdEnded() {}

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {}
    }

    private boolean initialized;
    /**
     * Null until init, which is why hideBanner and showBanner check for null.
     */
    private List<BannerAd> banners;
    private InterstitialAd interstitial;
    private RewardedVideoAd rewardedVideo;

    private IronSourceAds()
    {
        initialized = false;
        banners = null;
        interstitial = null;
        rewardedVideo = null;
    }

    public static synchronized IronSourceAds getInstance()
    {
        if (sInstance == null)
            sInstance = new IronSourceAds();
        return sInstance;
    }

    /**
     * Ignored before init. Ids are not checked for duplicates, and showBanner and hideBanner act
     * on the first match.
     */
    public void addBanner(int id, String placementId, float offsetX, float offsetY, float widthDp, float heightDp, float designWidth, float designHeight, float screenWidth, float screenHeight) {
        if (!initialized)
            return;
        BannerAd banner = new BannerAd(id, placementId, offsetX, offsetY, widthDp, heightDp, designWidth, designHeight, screenWidth, screenHeight);
        banners.add(banner);
    }

    /**
     * Each call builds a new InterstitialAd, which registers itself as the SDK's interstitial
     * listener and starts a load.
     */
    public void initInterstitial() {
        if (!initialized)
            return;
        interstitial = new InterstitialAd();
    }

    /**
     * Each call builds a new RewardedVideoAd, which registers itself as the SDK's rewarded-video
     * listener.
     */
    public void initRewardedVideo() {
        if (!initialized)
            return;
        rewardedVideo = new RewardedVideoAd();
    }

    public void hideBanner(int id) {
        if (banners == null)
            return;
        for (BannerAd banner: banners) {
            if (banner.getId() == id) {
                banner.hide();
                break;
            }
        }
    }

    public synchronized void init(String appKey) {
        if (initialized)
            return;
        // IronSource.init is skipped when no activity exists, yet initialized and the banner list
        // are still set below.
        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null)
            IronSource.init(activity, appKey);
        banners = new ArrayList<>();
        initialized = true;
    }

    public boolean isInterstitialReady() {
        // Null until initInterstitial has run after init, so the result is false before then.
        if (interstitial == null)
            return false;
        return interstitial.isReady();
    }

    public boolean isRewardedVideoReady() {
        if (rewardedVideo == null)
            return false;
        return rewardedVideo.isReady();
    }

    public void onPause() {
        if (!initialized)
            return;
        // Forwarded only when an activity exists, since the SDK call takes it as an argument.
        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null)
            IronSource.onPause(activity);
    }

    public void onResume() {
        if (!initialized)
            return;
        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null)
            IronSource.onResume(activity);
    }

    public void showBanner(int id) {
        if (banners == null)
            return;
        for (BannerAd banner: banners) {
            if (banner.getId() == id) {
                banner.show();
                break;
            }
        }
    }

    public void showInterstitial(String placementName, boolean enableReward) {
        // Before initInterstitial this returns without any failure callback, unlike a not-ready
        // show, which reports failure.
        if (interstitial == null)
            return;
        interstitial.show(placementName, enableReward);
    }

    public void showRewardedVideo(String placementName) {
        // Before initRewardedVideo this returns silently. A not-ready show goes through
        // RewardedVideoAd.show and reports failure.
        if (rewardedVideo == null)
            return;
        rewardedVideo.show(placementName);
    }

}
