/*
 * Connects a game engine to the AnyThink ad SDK through a singleton that owns lists of banner,
 * native and interstitial slots plus at most one reward-video slot. The engine calls init once,
 * then registers slots; each slot starts its own load on the UI thread of the current activity,
 * and later show, hide and readiness calls are routed to it by numeric id or placement id.
 * Interstitial and reward slots keep loading, ready and showing flags, report each stage through
 * CommonFunction's static callbacks and hold the app session lock while an ad is on screen. Banner
 * and native slots turn design-space coordinates into pixel sizes and positions and attach their
 * views to the application's ads layout.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.dorsatro.puzzlehero.SmartApplication;
import com.u2mob.magicdefender.gp.global.R;
import startup.AdSdkInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager2 {
    /**
     * Lazily created by getInstance and never replaced afterwards.
     */
    private static AdManager2 instance = null;
    /**
     * Set only at the end of init; every registration and routing method except the reward-video
     * ones returns early while this is false.
     */
    private boolean initialized = false;

    /**
     * These three lists stay null until init runs, so they are safe to iterate only behind the
     * initialized checks.
     */
    private List<BannerAdSlot> bannerSlots = null;
    private List<NativeAdSlot> nativeSlots = null;
    private List<InterstitialAdSlot> interstitialSlots = null;
    /**
     * Only one reward-video slot exists; createRewardVideoSlot replaces it rather than adding
     * another.
     */
    private RewardVideoSlot rewardVideoSlot = null;

    private AdManager2 () {}

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * managers.
     */
    public static synchronized AdManager2 getInstance () {
        if (instance == null) {
            instance = new AdManager2();
        }

        return instance;
    }

    /**
     * Synchronized together with the flag check, so a second or concurrent call returns without
     * initializing the SDK twice or replacing slot lists that already hold registrations.
     */
    public synchronized void init (final String appId, final String appKey) {
        if (initialized) {
            return;
        }

        // The SDK call is posted to the UI thread of the current activity; with no activity it is
        // skipped entirely, yet the lists below are still created and the manager still counts as
        // initialized.
        final Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                AdManager2.initSdk(activity, appId, appKey);
            });
        }

        // Runs on the calling thread, unlike ATSDK.init above, which may not have run yet when
        // this returns.
        AdSdkInitializer.init(SmartApplication.getInstance());
        bannerSlots = new ArrayList<>();
        nativeSlots = new ArrayList<>();
        interstitialSlots = new ArrayList<>();

        initialized = true;
    }

    private static void initSdk (Activity activity, String appId, String appKey) {

        ATSDK.init(activity, appId, appKey);
    }

    /**
     * Registers a slot under the engine's id, choosing the native list when isNative is set and
     * the banner list otherwise. The slot constructor starts its load at once, so a slot is
     * fetching as soon as it is registered. Duplicate ids are accepted, but the lookups below
     * reach only the first match.
     */
    public void addSlot (int id, String placementId, float xPos, float yPos, float width, float height,
            float designWidth, float designHeight, float screenWidth, float screenHeight, boolean isNative) {
        if (!initialized) {
            return;
        }

        if (isNative) {
            NativeAdSlot slot = new NativeAdSlot(id, placementId, xPos, yPos, width, height,
                    designWidth, designHeight, screenWidth, screenHeight);
            nativeSlots.add(slot);
        } else {
            BannerAdSlot slot = new BannerAdSlot(id, placementId, xPos, yPos, width, height,
                    designWidth, designHeight, screenWidth, screenHeight);
            bannerSlots.add(slot);
        }
    }

    /**
     * The auto flag is the slot's initial autoReward value; show(auto) overwrites it later.
     */
    public void addInterstitialSlot (String placementId, boolean auto) {
        if (!initialized) {
            return;
        }

        InterstitialAdSlot slot = new InterstitialAdSlot(placementId, auto);
        interstitialSlots.add(slot);
    }

    public void createRewardVideoSlot (String placementId) {
        if (!initialized) {
            return;
        }

        rewardVideoSlot = new RewardVideoSlot(placementId);
    }

    /**
     * Banners are searched first, and a banner match returns before the native list is looked at,
     * so an id shared by a banner and a native slot only ever reaches the banner.
     */
    public void showAd (int id) {
        if (!initialized) {
            return;
        }

        boolean isBanner = false;
        for (BannerAdSlot slot : bannerSlots) {
            if (slot.getId() == id) {
                slot.show();
                isBanner = true;
                break;
            }
        }

        if (isBanner) {
            return;
        }

        for (NativeAdSlot slot : nativeSlots) {
            if (slot.getId() == id) {
                slot.show();
                break;
            }
        }
    }

    /**
     * Uses the same banner-first lookup as showAd, so hiding by id reaches the same slot that
     * showing did.
     */
    public void hideAd (int id) {
        if (!initialized) {
            return;
        }

        boolean isBanner = false;
        for (BannerAdSlot slot : bannerSlots) {
            if (slot.getId() == id) {
                slot.hide();
                isBanner = true;
                break;
            }
        }

        if (isBanner) {
            return;
        }

        for (NativeAdSlot slot : nativeSlots) {
            if (slot.getId() == id) {
                slot.hide();
                break;
            }
        }
    }

    /**
     * An empty placement id means "any slot": the loop returns true at the first ready slot, so
     * later slots are neither checked nor asked to reload. A non-empty id checks only the first
     * slot with that placement. Since isReady also calls requestLoad, polling this method is what
     * restarts loading after a failure or a close.
     */
    public boolean isInterstitialReady (String placementId) {
        if (!initialized || interstitialSlots == null) {
            return false;
        }

        if (placementId.isEmpty()) {
            for (InterstitialAdSlot slot : interstitialSlots) {
                if (slot.isReady()) {
                    return true;
                }
            }
        } else {
            for (InterstitialAdSlot slot : interstitialSlots) {
                if (slot.getPlacementId().contentEquals(placementId)) {
                    return slot.isReady();
                }
            }
        }

        return false;
    }

    /**
     * Unlike the interstitial checks, this does not look at initialized; it relies only on the
     * slot having been created.
     */
    public boolean isRewardVideoReady () {
        if (rewardVideoSlot == null) {
            return false;
        }

        return rewardVideoSlot.isReady();
    }

    /**
     * With no slot for the placement nothing happens and no failure callback fires; a matching
     * slot handles the not-ready case itself.
     */
    public void showInterstitial (String placementId, boolean auto) {
        if (!initialized || interstitialSlots == null) {
            return;
        }

        for (InterstitialAdSlot slot : interstitialSlots) {
            if (!slot.getPlacementId().contentEquals(placementId)) {
                continue;
            }

            slot.show(auto);
            break;
        }
    }

    public void showRewardVideo () {
        if (rewardVideoSlot == null) {
            return;
        }

        rewardVideoSlot.show();
    }

    /**
     * ATSDK.setChannel and setSubChannel are passed through only after init, so calls made earlier
     * are dropped.
     */
    public void setChannel (String channelId) {
        if (!initialized) {
            return;
        }

        ATSDK.setChannel(channelId);
    }

    public void setSubChannel (String channelId) {
        if (!initialized) {
            return;
        }

        ATSDK.setSubChannel(channelId);
    }

    /**
     * Holds one interstitial placement through load, show and close, and reloads after each close
     * or video error. The flags keep requestLoad from asking for a new ad while one is already
     * loading, ready or on screen.
     */
    private class InterstitialAdSlot implements ATInterstitialListener {
        private ATInterstitial ad;
        private boolean loading;
        private boolean ready;
        private boolean showing;
        /**
         * When true, a load success sends the ready callback and a close sends the reward callback
         * before the closed one.
         */
        private boolean autoReward;
        private String placementId;

        /**
         * The ATInterstitial object is built in loadAd on the UI thread, so ad stays null until
         * that runs; with no activity it is never built and isReady always returns false.
         */
        InterstitialAdSlot (String placementId, boolean auto) {
            autoReward = auto;
            loading = false;
            ready = false;
            showing = false;
            this.placementId = placementId;

            final Activity activity = SmartApplication.getInstance().getActivity();

            if (activity != null) {
                activity.runOnUiThread(() -> loadAd());
            }
        }

        /**
         * Sets loading before load() so a requestLoad call that runs before the SDK answers does
         * not start a second request.
         */
        private void loadAd () {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                ad = new ATInterstitial(activity, placementId);
                ad.setAdListener(this);
                loading = true;
                ad.load();
            }
        }

        /**
         * Reuses the existing ATInterstitial and its listener instead of creating a new object.
         */
        private void reloadAd () {
            ad.load();
        }

        private void showAd (Activity activity) {
            ad.show(activity);
        }

        /**
         * Reloads only an idle slot: one that exists and is not loading, not ready and not
         * showing. The loading flag is set here, before the UI post, so repeated calls made in the
         * meantime stay no-ops.
         */
        private void requestLoad () {
            if (ad == null || loading || ready || showing) {
                return;
            }

            final Activity activity = SmartApplication.getInstance().getActivity();

            if (activity != null) {
                loading = true;
                activity.runOnUiThread(() -> reloadAd());
            }
        }

        public String getPlacementId () {
            return placementId;
        }

        /**
         * Refreshes ready from the SDK on each call and may start a reload as a side effect. An ad
         * that the SDK still reports ready while it is showing counts as not ready.
         */
        public boolean isReady () {
            if (ad == null) {
                return false;
            }

            ready = ad.isAdReady();
            requestLoad();

            return ready && !showing;
        }

        /**
         * The auto value is stored before the readiness check, so it decides the reward and ready
         * callbacks of this show even when the ad turns out not to be ready. If it is not ready,
         * the engine gets the failure callback at once, provided interstitial callbacks are
         * enabled.
         */
        public void show (boolean auto) {
            autoReward = auto;

            if (isReady()) {
                Activity activity = SmartApplication.getInstance().getActivity();

                if (activity != null) {
                    // The session lock is held from the show request until the close or video
                    // error callback releases it.
                    CommonFunction.getInstance().setAppSessionLock(true);
                    activity.runOnUiThread(() -> showAd(activity));
                }
            } else if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialFailed();
            }
        }

        //callback
        @Override
        public void onInterstitialAdLoaded() {
            // Clearing loading lets requestLoad act again once this ad has been shown and closed.
            loading = false;
            ready = true;
            if (autoReward && CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialReady();
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            // loading is left true here, so requestLoad ignores every request for the next 60
            // seconds. When the timer clears the flag nothing reloads by itself; the next isReady
            // or close call triggers the retry.
            ready = false;

            // 重新尝试加载，延后1分钟
            new CountDownTimer(60 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    loading = false;
                }
            }.start();

        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            ready = false;
            showing = true;
            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialStarted();
            }
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            if (autoReward && CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialReward();
            }
            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialClosed();
            }
            showing = false;
            CommonFunction.getInstance().setAppSessionLock(false);
            requestLoad();
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {

            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialFailed();
            }
            // A video error clears showing and the lock, the same as a close, so the slot can load
            // again.
            ready = false;
            showing = false;
            CommonFunction.getInstance().setAppSessionLock(false);
            requestLoad();
        }
    }

    /**
     * Does for one reward-video placement what InterstitialAdSlot does for interstitials, with
     * playing in place of showing and an extra reward callback. Every load and reload attaches the
     * current ADID as user_id in the local extras.
     */
    private class RewardVideoSlot implements ATRewardVideoListener {
        private ATRewardVideoAd ad;
        private boolean loading = false;
        private boolean ready = false;
        private boolean playing = false;
        private String placementId;

        RewardVideoSlot (String placementId) {
            this.placementId = placementId;

            final Activity activity = SmartApplication.getInstance().getActivity();

            if (activity != null) {
                activity.runOnUiThread(() -> loadAd());
            }
        }

        /**
         * Builds the ad object on the UI thread. Until that runs, ad is null and both isReady and
         * requestLoad do nothing.
         */
        private void loadAd () {
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                ad = new ATRewardVideoAd(activity, placementId);
                ad.setAdListener(this);
                loading = true;
                Map<String, Object> settings = new HashMap<>();
                settings.put("user_id", CommonFunction.getInstance().getADID());
                ad.setLocalExtra(settings);
                ad.load();
            }
        }

        /**
         * The user_id extra is rebuilt on each reload, so a reload sends whatever ADID
         * CommonFunction returns at that moment.
         */
        private void reloadAd () {
            Map<String, Object> settings = new HashMap<>();
            settings.put("user_id", CommonFunction.getInstance().getADID());
            ad.setLocalExtra(settings);
            ad.load();
        }

        private void showAd (Activity activity) {
            ad.show(activity);
        }

        /**
         * Skips the request if the slot is loading, ready or playing. loading is set before the UI
         * post so that duplicate requests are dropped.
         */
        private void requestLoad () {
            if (ad == null || loading || ready || playing) {
                return;
            }

            final Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                loading = true;
                activity.runOnUiThread(() -> reloadAd());
            }
        }

        /**
         * Besides answering, this may start a reload, so the engine's polling of
         * isRewardVideoReady is what drives retries after a failure.
         */
        public boolean isReady () {
            if (ad == null) {
                return false;
            }

            ready = ad.isAdReady();
            requestLoad();

            return ready && !playing;
        }

        /**
         * Takes the session lock only when an activity is available to show on. Otherwise the call
         * does nothing and no failure callback is sent.
         */
        public void show () {
            if (isReady()) {
                Activity activity = SmartApplication.getInstance().getActivity();

                if (activity != null) {
                    CommonFunction.getInstance().setAppSessionLock(true);
                    activity.runOnUiThread(() -> showAd(activity));
                }
            } else if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoFailed();
            }
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            // Unlike the interstitial slot, the ready callback here does not depend on any auto
            // flag; only the video-callback switch gates it.
            loading = false;
            ready = true;
            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoReady();
            }
        }

        @Override
        public void onRewardedVideoAdFailed (AdError adError) {
            // As with interstitials, loading stays true for 60 seconds to block retries, and only
            // the next isReady or close call after the timer actually reloads.
            ready = false;

            // 重新尝试加载，延后1分钟
            new CountDownTimer(60 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    loading = false;
                }
            }.start();
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            // ready is cleared here and playing is set, so no reload starts until the ad is closed
            // or fails to play.
            ready = false;
            playing = true;
            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoStarted();
            }
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoFailed();
            }
            ready = false;
            playing = false;
            CommonFunction.getInstance().setAppSessionLock(false);
            requestLoad();
        }

        @Override
        public void onRewardedVideoAdClosed (ATAdInfo atAdInfo) {
            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoClosed();
            }
            playing = false;
            CommonFunction.getInstance().setAppSessionLock(false);
            requestLoad();
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        }

        @Override
        public void onReward (ATAdInfo atAdInfo) {
            if (CommonFunction.getInstance().getVideoCallback()) {
                CommonFunction.onAdsVideoReward();
            }
        }
    }

    /**
     * Places one native ad at a design-space position, sized in pixels, and keeps it fresh. While
     * visible, each loaded ad is shown and a 30-second timer requests the next one. Hiding drops
     * the view and prefetches a replacement, so the next show can attach it at once. visible
     * records what the engine asked for even before any ad has loaded.
     */
    private class NativeAdSlot implements ATNativeNetworkListener, ATNativeEventListener {
        private int id;
        private float xPos;
        private float yPos;
        private float widthDp;
        private float heightDp;
        private float designWidth;
        private float designHeight;
        private float screenWidth;
        private float screenHeight;
        /**
         * Computed by loadAd and then reused for the view's layout, its position and the size sent
         * with each request.
         */
        private int pixelWidth;
        private int pixelHeight;
        private boolean visible;
        private ATNative loader;
        /**
         * Each successful load replaces this container; nulling it marks that there is no ad to
         * attach yet.
         */
        private ATNativeAdView adView = null;
        private View contentView = null;
        private NativeAd nativeAd;
        private String placementId;

        /**
         * Non-null only while a refresh countdown is pending; scheduleRefresh uses that to avoid
         * starting a second timer.
         */
        private CountDownTimer refreshTimer;

        NativeAdSlot (int id, String placementId, float xPos, float yPos, float width, float height,
                      float designWidth, float designHeight, float screenWidth, float screenHeight) {
            this.id = id;
            this.placementId = placementId;
            this.xPos = xPos;
            this.yPos = yPos;
            this.widthDp = width;
            this.heightDp = height;
            this.designWidth = designWidth;
            this.designHeight = designHeight;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.pixelWidth = 0;
            this.pixelHeight = 0;

            this.visible = false;
            this.refreshTimer = null;

            final Activity activity = SmartApplication.getInstance().getActivity();

            if (activity != null) {
                activity.runOnUiThread(() -> loadAdOnUi(activity));
            }
        }

        /**
         * Chooses which side to fit by aspect ratio. Below 1.5 (for example 1920/1440 ≈ 1.33) the
         * height is fitted; otherwise the width is. Example for a width fit: screenWidth 1080,
         * designWidth 720, widthDp 320 gives targetSide = 1080 × 640 / 720 = 960. Scaling both
         * converted sides by targetSide over the converted width makes pixelWidth about 960 and
         * keeps the height in the same proportion. activity is unused; the application context
         * does the conversion.
         */
        private void loadAd (final Activity activity) {
            SmartApplication context = SmartApplication.getInstance();
            float scale;
            float scaledWidth = DensityUtils.dpToPx(context, (int) widthDp);
            float scaledHeight = DensityUtils.dpToPx(context, (int) heightDp);
            float targetSide;

            if (screenHeight / screenWidth < 1.5f) {
                targetSide = screenHeight * (heightDp * 2.0f / designHeight);
                scale = targetSide / scaledHeight;
            } else {
                targetSide = screenWidth * (widthDp * 2.0f / designWidth);
                scale = targetSide / scaledWidth;
            }

            pixelWidth = (int) (scaledWidth * scale);
            pixelHeight = (int) (scaledHeight * scale);

            // The loader needs the pixel size already set, because requestAd passes it as local
            // extras.
            loader = new ATNative(context, placementId, this);
            requestAd();
        }

        /**
         * Rounds to the nearest pixel. With density 2.75, 40 dp gives 110 + 0.5 → 110 and 10 dp
         * gives 27.5 + 0.5 → 28.
         */
        private int dpToPx (Context context, float dp) {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        }

        /**
         * Fills the self-rendered layout from the ad material. Each view is optional: a missing id
         * simply skips that field. Every filled view is recorded in info and added to the click
         * list that prepare registers later.
         */
        private void fillAdView (Context context, ATNativeMaterial nativeMaterial, View view,
                                 ATNativePrepareInfo info) {
            TextView titleTextView = view.findViewById(R.id.native_ad_title);
            TextView textTextView = view.findViewById(R.id.native_ad_desc);
            TextView ctaTextView = view.findViewById(R.id.native_ad_install_btn);
            TextView adFromTextView = view.findViewById(R.id.native_ad_from);

            FrameLayout iconImageContainer = view.findViewById(R.id.native_ad_image);
            FrameLayout mainImageContainer = view.findViewById(R.id.native_ad_content_image_area);
            ATNativeImageView logoImageView = view.findViewById(R.id.native_ad_logo);
            View closeButton = view.findViewById(R.id.native_ad_close);

            List<View> clickViews = new ArrayList<>();

            String title = nativeMaterial.getTitle();
            String descriptionText = nativeMaterial.getDescriptionText();
            View adIconView = nativeMaterial.getAdIconView();
            String iconImageUrl = nativeMaterial.getIconImageUrl();
            String callToActionText = nativeMaterial.getCallToActionText();
            View mainImageView = nativeMaterial.getAdMediaView(mainImageContainer);
            String adFrom = nativeMaterial.getAdFrom();
            String adChoiceIconUrl = nativeMaterial.getAdChoiceIconUrl();
            View adLogoView = nativeMaterial.getAdLogoView();

            if (titleTextView != null) {
                titleTextView.setText(title);
                info.setTitleView(titleTextView);
                clickViews.add(titleTextView);
            }
            if (textTextView != null) {
                textTextView.setText(descriptionText);
                info.setDescView(textTextView);
                clickViews.add(textTextView);
            }
            // An empty call-to-action is hidden but still registered as the CTA view and as
            // clickable.
            if (ctaTextView != null) {
                if (!TextUtils.isEmpty(callToActionText)) {
                    ctaTextView.setText(callToActionText);
                } else {
                    ctaTextView.setVisibility(View.GONE);
                }

                info.setCtaView(ctaTextView);
                clickViews.add(ctaTextView);
            }

            // A fresh ATNativeImageView is created on both branches but added only when the SDK
            // supplies no icon view. Otherwise the SDK's own view is added to the container.
            if (iconImageContainer != null) {
                ATNativeImageView imageView = new ATNativeImageView(context);
                if (adIconView == null) {
                    iconImageContainer.addView(imageView);
                    // 如果adIconView == null 则需要由用户自己去设置imageView
                    imageView.setImage(iconImageUrl);
                    info.setIconView(imageView);
                    clickViews.add(imageView);
                } else {
                    iconImageContainer.addView(adIconView);
                    // 如果adIconView != null 则直接设置adIconView
                    info.setIconView(adIconView);
                    clickViews.add(adIconView);
                }
            }

            // Main content is chosen in order: the SDK media view, then a VideoView built from the
            // video URL, then a plain image from the main image URL. Only the image fallback is
            // given to info as the main image view.
            if (mainImageContainer != null) {
                if (mainImageView != null) {

                    // The media view may still belong to a previous parent, and addView would
                    // throw if it were not detached first.
                    if (mainImageView.getParent() != null) {
                        ((ViewGroup) mainImageView.getParent()).removeView(mainImageView);
                    }
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    lp.gravity = Gravity.CENTER;
                    mainImageView.setLayoutParams(lp);

                    mainImageContainer.addView(mainImageView, lp);
                    clickViews.add(mainImageView);
                } else if (!TextUtils.isEmpty(nativeMaterial.getVideoUrl())) {
                    //自渲染样式，视频素材等
                    View nativeVideoView = createVideoView(context, nativeMaterial.getVideoUrl());
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    lp.gravity = Gravity.CENTER;
                    nativeVideoView.setLayoutParams(lp);

                    mainImageContainer.addView(nativeVideoView, lp);
                    clickViews.add(nativeVideoView);
                } else {
                    //自渲染样式，图片素材
                    ATNativeImageView imageView = new ATNativeImageView(context);
                    imageView.setImage(nativeMaterial.getMainImageUrl());


                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    imageView.setLayoutParams(lp);

                    mainImageContainer.addView(imageView, lp);
                    info.setMainImageView(imageView);
                    clickViews.add(imageView);
                }
            }

            if (adFromTextView != null) {
                if (!TextUtils.isEmpty(adFrom)) {
                    adFromTextView.setText(adFrom);
                } else {
                    adFromTextView.setVisibility(View.GONE);
                }
                info.setAdFromView(adFromTextView);
            }

            // An AdChoices URL wins. The SDK's own logo view is used only when the URL is empty
            // and the logo container exists in the layout.
            if (logoImageView != null) {
                if (!TextUtils.isEmpty(adChoiceIconUrl)) {
                    logoImageView.setImage(adChoiceIconUrl);
                    info.setAdLogoView(logoImageView);
                } else {
                    if (adLogoView != null) {
                        FrameLayout logoLayout = view.findViewById(R.id.native_ad_logo_container);
                        if (logoLayout != null) {
                            logoLayout.setVisibility(View.VISIBLE);
                            logoLayout.addView(adLogoView);
                            info.setAdLogoView(adLogoView);
                        }
                    }
                }
            }
            // The choice view is pinned to the bottom-end corner at 40 by 10 dp.
            FrameLayout.LayoutParams choiceLP = new FrameLayout.LayoutParams(dpToPx(context, 40), dpToPx(context, 10));
            choiceLP.gravity = (Gravity.BOTTOM | Gravity.END);
            info.setChoiceViewLayoutParams(choiceLP);
            info.setCloseView(closeButton);
            info.setClickViewList(clickViews);

            // For the extended prepare info, only the CTA view counts as a creative click, and it
            // is added even when the layout had no CTA view.
            if (info instanceof ATNativePrepareExInfo) {
                List<View> ctaViewList = new ArrayList<>();
                ctaViewList.add(ctaTextView);
                ((ATNativePrepareExInfo) info).setCreativeClickViewList(ctaViewList);
            }
        }

        /**
         * Playback starts right away; the prepared listener does nothing.
         */
        private View createVideoView (Context context, String videoUrl) {
            VideoView videoView = new VideoView(context);
            videoView.setVideoURI(Uri.parse(videoUrl));

            videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(mediaPlayer));
            videoView.start();

            return videoView;
        }

        private static void onVideoPrepared (MediaPlayer mediaPlayer) {

        }

        /**
         * Called through runOnUiThread from the constructor so that the size computation and the
         * loader's creation happen on the UI thread.
         */
        private void loadAdOnUi (final Activity activity) {
            loadAd(activity);
        }

        /**
         * A single 30-second countdown whose onFinish requests the next ad. Ticks are ignored. It
         * is created on the UI thread, where its callbacks run.
         */
        private void startRefreshTimer () {
            refreshTimer = new CountDownTimer(30 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    requestAd();
                }
            }.start();
        }

        /**
         * destroy also drops the reference, so a later show waits for a new load. Without destroy,
         * the view stays ready to be re-attached.
         */
        private void hideAdView (boolean destroy) {
            adView.setVisibility(View.INVISIBLE);

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (destroy) {
                adView = null;
            }
        }

        /**
         * Attaches only when the view is unparented, so repeated shows never add it twice; with no
         * ads layout nothing is shown.
         */
        private void showAdView () {
            ViewGroup adsLayout = SmartApplication.getInstance().getAdsLayout();
            if (adsLayout == null) {
                return;
            }

            if (adView.getParent() == null) {
                adsLayout.addView(adView);
                adView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Cancelling first clears refreshTimer, so the next load can schedule a new countdown. The
         * current pixel size travels with every request.
         */
        private void requestAd () {
            cancelRefreshTimer();

            if (loader == null) {
                return;
            }

            Map<String, Object> settings = new HashMap<>();
            settings.put("key_width", pixelWidth);
            settings.put("key_height", pixelHeight);
            loader.setLocalExtra(settings);
            loader.makeAdRequest();
        }

        private void hideAdViewOnUi (boolean destroy) {
            final Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> hideAdView(destroy));
            }
        }

        private void showAdViewOnUi () {
            final Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> showAdView());
            }
        }

        public int getId () {
            return id;
        }

        /**
         * Works only on a visible-to-hidden change. If no ad has loaded yet, only the flag
         * changes. Otherwise the view is removed and discarded, and a new ad is requested; it
         * loads hidden and waits for the next show.
         */
        public void hide () {
            if (!visible) {
                return;
            }

            visible = false;

            if (adView == null) {
                return;
            }

            hideAdViewOnUi(true);
            cancelRefreshTimer();
            requestAd();
        }

        // 原生广告加载成功的回调
        @Override
        public void onNativeAdLoaded() {
            // 获取原生广告对象
            NativeAd newAd = loader.getNativeAd();
            // A null ad leaves the current one in place. Otherwise the previous ad is destroyed
            // before the new one takes its place.
            if (newAd != null) {
                if (nativeAd != null) {
                    nativeAd.destory();
                }
                nativeAd = newAd;
            } else {
                return;
            }

            // 监听广告展示&点击回调
            nativeAd.setNativeEventListener(this);

            // 设置原生广告对象关闭按钮的回调
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                    // The close button acts like an engine hide: the slot becomes invisible and a
                    // replacement is fetched.
                    hide();
                }
            });

            // 如果已经展示过一个广告，先移除旧的广告
            if (adView != null) {
                if (adView.getParent() != null) {
                    adView.setVisibility(View.INVISIBLE);
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adView = null;
            }

            // 1. 构建原生广告对象的容器
            adView = new ATNativeAdView(SmartApplication.getInstance().getActivity());
            FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adViewParams.width = pixelWidth;
            adViewParams.height = pixelHeight;
            adView.setLayoutParams(adViewParams);

            //设置positionX的百分比
            float positionXPercent = xPos / designWidth * screenWidth;
            //原点是左下角，所以Y的百分比需要从下往上算
            float positionYPercent = yPos / designHeight * screenHeight;

            //设置X位置，减去宽度的一半以中心为锚点
            adView.setX(positionXPercent - pixelWidth / 2f);
            //设置Y位置, 减去高度的一半以中心为锚点
            adView.setY((screenHeight - pixelHeight / 2f) - positionYPercent);

            // 为布局容器设置 PrepareInfo对象，包含可点击View的集合和DislikeView
            ATNativePrepareInfo nativePrepareInfo = new ATNativePrepareInfo();

            // 2. 渲染广告素材
            // 判断是否为模版渲染，模版渲染不需要调用fillAdView
            if (nativeAd.isNativeExpress()) {
                nativeAd.renderAdContainer(adView, null);
            } else {
                // 自渲染，需要开发者自行填充视图
                final SmartApplication context = SmartApplication.getInstance();
                // The previous inflated layout is detached before a new one is inflated for this
                // ad.
                if (contentView != null) {
                    if (contentView.getParent() != null) {
                        ((ViewGroup) contentView.getParent()).removeView(contentView);
                    }
                    contentView = null;
                }
                contentView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
                // 获取广告素材对象
                ATNativeMaterial material = nativeAd.getAdMaterial();
                // 将广告填充到自定义的布局中
                fillAdView(context, material, contentView, nativePrepareInfo);
                // 渲染容器
                nativeAd.renderAdContainer(adView, contentView);
            }

            // 3. 把原声广告中可点击的view放到列表里加入到PrepareInfo中
            nativeAd.prepare(adView, nativePrepareInfo);

            // A hidden slot still keeps the freshly built view, detached, so show can attach it
            // without another request.
            if (visible) {
                showAdViewOnUi();
                scheduleRefresh();
            } else {
                hideAdViewOnUi(false);
            }
        }

        @Override
        public void onNativeAdLoadFail (AdError adError) {

        }

        /**
         * Safe to call with no timer pending; it also clears the field that scheduleRefresh
         * checks.
         */
        public void cancelRefreshTimer () {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }

        /**
         * Starts a countdown only for a visible slot with none pending. The timer itself is
         * created later on the UI thread, so the field stays null until that post runs.
         */
        public void scheduleRefresh () {
            if (!visible) {
                return;
            }

            if (refreshTimer != null) {
                return;
            }

            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> startRefreshTimer());
            }
        }

        /**
         * If no ad has loaded yet, only the flag is set; onNativeAdLoaded then shows the view and
         * schedules refresh when it finds visible true.
         */
        public void show () {
            if (visible) {
                return;
            }

            visible = true;

            if (adView == null) {
                return;
            }

            showAdViewOnUi();
            scheduleRefresh();
        }


        //视频广告播放回调
        @Override
        public void onAdVideoStart (ATNativeAdView atNativeAdView) {

        }

        @Override
        public void onAdVideoEnd (ATNativeAdView atNativeAdView) {

        }

        @Override
        public void onAdVideoProgress (ATNativeAdView atNativeAdView, int progress) {

        }

        //广告点击回调
        @Override
        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        }

        //广告展示回调
        @Override
        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        }
    }

    /**
     * Places one self-refreshing SDK banner at a design-space position. Unlike the native slot,
     * show and hide are ignored until the banner view exists, so a show issued before the
     * UI-thread load has run is lost rather than remembered.
     */
    private class BannerAdSlot implements ATBannerListener {
        private int id;
        private float xPos;
        private float yPos;
        private float widthDp;
        private float heightDp;
        private float designWidth;
        private float designHeight;
        private float screenWidth;
        private float screenHeight;
        private int pixelWidth;
        private int pixelHeight;
        private boolean visible;
        private ATBannerView bannerView;
        private String placementId;

        BannerAdSlot (int id, String placementId, float xPos, float yPos, float width, float height,
                      float designWidth, float designHeight, float screenWidth, float screenHeight) {
            this.id = id;
            this.xPos = xPos;
            this.yPos = yPos;
            this.widthDp = width;
            this.heightDp = height;
            this.designWidth = designWidth;
            this.designHeight = designHeight;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.pixelWidth = 0;
            this.pixelHeight = 0;

            this.visible = false;
            this.placementId = placementId;

            final Activity activity = SmartApplication.getInstance().getActivity();

            if (activity != null) {
                activity.runOnUiThread(() -> loadBannerOnUi(activity));
            }
        }

        /**
         * Uses the same aspect-ratio fit and centre-anchored placement as the native slot. The
         * banner also gets its pixel width as the SDK's adaptive width, and it is sized and
         * positioned before loadAd.
         */
        private void loadBanner (final Activity activity) {
            SmartApplication context = SmartApplication.getInstance();
            float scale;
            float scaledWidth = DensityUtils.dpToPx(context, (int) widthDp);
            float scaledHeight = DensityUtils.dpToPx(context, (int) heightDp);
            float targetSide;

            if (screenHeight / screenWidth < 1.5f) {
                targetSide = screenHeight * (heightDp * 2.0f / designHeight);
                scale = targetSide / scaledHeight;
            } else {
                targetSide = screenWidth * (widthDp * 2.0f / designWidth);
                scale = targetSide / scaledWidth;
            }

            pixelWidth = (int) (scaledWidth * scale);
            pixelHeight = (int) (scaledHeight * scale);

            bannerView = new ATBannerView(activity);
            bannerView.setPlacementId(placementId);
            bannerView.setBannerAdListener(this);

            Map<String, Object> settings = new HashMap<>();
            // 0: anchored adaptive; 1: inline adaptive; 2: smart width.
            settings.put("adaptive_type", 0);  //0： 锚点自适应 1：内嵌自适应(inline)2：智能自适应(smart width)
            // 0: automatic orientation; 1: portrait; 2: landscape.
            settings.put("adaptive_orientation", 0);//0：0 自动 auto 1：竖屏 portrait 2：横屏 landscape
            settings.put("adaptive_width", pixelWidth);
            bannerView.setLocalExtra(settings);


            //设置positionX的百分比
            float positionXPercent = xPos / designWidth * screenWidth;

            //原点是左下角，所以Y的百分比需要从下往上算
            float positionYPercent = yPos / designHeight * screenHeight;

            //设置X位置，减去宽度的一半以中心为锚点
            bannerView.setX(positionXPercent - pixelWidth / 2f);

            //设置Y位置, 减去高度的一半以中心为锚点
            bannerView.setY((screenHeight - pixelHeight / 2f) - positionYPercent);

            //设置Banner尺寸
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParam.width = pixelWidth;
            layoutParam.height = pixelHeight;
            bannerView.setLayoutParams(layoutParam);
            bannerView.loadAd();
        }

        private void loadBannerOnUi (final Activity activity) {
            loadBanner(activity);
        }

        /**
         * The view is kept, not discarded, so a later show re-attaches the same auto-refreshing
         * banner.
         */
        private void hideBanner () {
            if (bannerView.getParent() != null) {
                bannerView.setVisibility(View.INVISIBLE);
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
        }

        private void showBanner () {
            ViewGroup adsLayout = SmartApplication.getInstance().getAdsLayout();
            if (adsLayout == null) {
                return;
            }

            if (bannerView.getParent() == null) {
                adsLayout.addView(bannerView);
                bannerView.setVisibility(View.VISIBLE);
            }
        }

        private void hideBannerOnUi () {
            final Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> hideBanner());
            }
        }

        private void showBannerOnUi () {
            final Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> showBanner());
            }
        }

        public int getId () {
            return id;
        }

        /**
         * The flag only changes on a real transition, so repeated hides post nothing.
         */
        public void hide () {
            if (bannerView == null) {
                return;
            }

            if (visible) {
                visible = false;
                hideBannerOnUi();
            }
        }

        public void show () {
            if (bannerView == null) {
                return;
            }

            if (!visible) {
                visible = true;
                showBannerOnUi();
            }
        }

        //横幅广告加载成功的回调
        @Override
        public void onBannerLoaded() {
        }

        //广告加载失败的回调
        @Override
        public void onBannerFailed(AdError adError) {
        }

        //广告点击的回调
        @Override
        public void onBannerClicked(ATAdInfo entity) {
        }

        //广告展示的回调
        @Override
        public void onBannerShow (ATAdInfo atAdInfo) {

        }

        //广告关闭的回调
        @Override
        public void onBannerClose (ATAdInfo atAdInfo) {
            hide();
        }

        //会自动刷新的横幅部分的刷新成功的回调
        @Override
        public void onBannerAutoRefreshed(ATAdInfo entity) {
        }

        //会自动刷新的横幅部分广告刷新失败的回调
        @Override
        public void onBannerAutoRefreshFail(AdError adError) {
        }

    }
}
