/*
 * Wraps the Google Mobile Ads SDK in one singleton that the game drives by banner id or ad unit
 * id. initialize must run first, because before it every add call is ignored and the lookups
 * report nothing ready. Banners are built and loaded on the UI thread, then shown or hidden by
 * posting view changes to the current activity. Interstitial and rewarded slots start loading as
 * soon as they are created and reload on demand through isReady. They report ready, started,
 * reward, closed and failed to the game through CommonFunction, and they hold its app session lock
 * while a full-screen ad is up.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dorsatro.puzzlehero.SmartApplication;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class AdMobManager
{
    /**
     * Set once by initialize, together with creation of the two slot lists, so the add methods can
     * use the lists without a null check.
     */
    private boolean initialized = false;
    private static AdMobManager instance = null;
    /**
     * Shared retry budget for the interstitial and rewarded slots. A failed load is retried after
     * a one-minute pause while the slot's failCount, checked before it is incremented, is below
     * this value, or whenever the error is a network error.
     */
    private static int maxLoadRetries = 5;

    /**
     * Stays null until initialize runs, which is why the show and hide lookups test for null
     * instead of testing initialized.
     */
    private List<BannerAdSlot> bannerSlots = null;
    private List<InterstitialAdSlot> interstitialSlots = null;
    private RewardedAdSlot rewardedSlot = null;

    //
    // Helpers
    //

    private AdRequest buildAdRequest()
    {
        // Add test devices to this list
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add("EBB079FA3BECF22592944B7E6B270503");
        testDeviceIds.add("BC8D34616F58E0A69537904BCFBA0593");
        testDeviceIds.add("88999AF20CF8D2B59BA4798B6969C8A6");
        testDeviceIds.add("074AB24603BA700ED1F5354A60325735");
        testDeviceIds.add("386CF00D81F3384215CC71E6526DBD7C");
        testDeviceIds.add("CD9F6980F208E39CE271BCC0FA3089BA");

        // MobileAds.setRequestConfiguration is process-wide, so every request built here, from any
        // slot, sets the same test-device list again before the request is built.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Build request
        AdRequest.Builder builder = new AdRequest.Builder();

        // Request non-personalized ads when consent is missing
        if(!ConsentManager.getInstance().isConsentGiven())
        {
            // Adds the AdMob "npa" extra with value "1", which asks for non-personalized ads. The
            // consent check runs on every request, so a consent change takes effect at the next
            // load.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        return builder.build();
    }

    //
    // Singleton
    //

    private AdMobManager()
    {
    }

    /**
     * Lazily creates the single instance. The method is synchronized so that two threads calling
     * it at the same moment cannot create two managers.
     */
    public static synchronized AdMobManager getInstance()
    {
        if (instance == null)
        {
            instance = new AdMobManager();
        }
        return instance;
    }

    //
    // Add controller
    //

    public void addBanner(int id, String unitId, float x, float y, float width, float height, float referenceWidth, float referenceHeight, float deviceWidth, float deviceHeight)
    {
        // Calls made before initialize are dropped silently. Inside the slot, view creation is
        // posted to the UI thread, so the banner does not exist yet when this method returns.
        if(!initialized) return;
        BannerAdSlot bannerSlot = new BannerAdSlot(id, unitId, x, y, width, height, referenceWidth, referenceHeight, deviceWidth, deviceHeight);
        bannerSlots.add(bannerSlot);
    }

    /**
     * The slot starts loading in its constructor. Duplicate unit ids are accepted, but every
     * lookup by unit id stops at the first match in insertion order.
     */
    public void addInterstitial(String unitId, boolean autoShow)
    {
        if(!initialized) return;
        InterstitialAdSlot interstitialSlot = new InterstitialAdSlot(unitId, autoShow);
        interstitialSlots.add(interstitialSlot);
    }

    /**
     * Each call replaces the previous rewarded slot and starts a fresh load. The old slot is no
     * longer reachable from here.
     */
    public void setRewardedUnitId(String unitId)
    {
        if(!initialized) return;
        rewardedSlot = new RewardedAdSlot(unitId);
    }

    /**
     * Acts only on the first slot whose id matches. An unknown id, or a call before initialize,
     * does nothing.
     */
    public void hideBanner(int id)
    {
        if(bannerSlots == null) return;
        for(BannerAdSlot bannerSlot: bannerSlots)
        {
            if(bannerSlot.getId() == id)
            {
                bannerSlot.hide();
                break;
            }
        }
    }

    public synchronized void initialize()
    {
        if (initialized) return;

        // The completion listener is empty and nothing waits for it, so slots added right after
        // this call can issue load requests before the SDK reports initialization complete.
        MobileAds.initialize(SmartApplication.getInstance(), new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
            }
        });

        bannerSlots = new ArrayList<>();
        interstitialSlots = new ArrayList<>();

        initialized = true;
    }

    /**
     * An empty unitId means "any slot": the first ready slot makes the result true. Otherwise only
     * the first slot with that unit id is checked, and an unknown id gives false. Each isReady
     * call on a slot can also start a load for that slot, so this query has side effects.
     */
    public boolean isInterstitialReady(String unitId)
    {
        boolean isReady = false;

        if(interstitialSlots == null) return false;

        if(unitId.isEmpty())
        {
            for (InterstitialAdSlot interstitialSlot : interstitialSlots)
            {
                if (interstitialSlot.isReady())
                {
                    isReady = true;
                    break;
                }
            }
        }
        else
        {
            for(InterstitialAdSlot interstitialSlot: interstitialSlots)
            {
                if(interstitialSlot.getUnitId().contentEquals(unitId))
                {
                    isReady = interstitialSlot.isReady();
                    break;
                }
            }
        }

        return isReady;
    }

    public boolean isRewardedReady()
    {
        // Also starts a load through the slot's isReady when the slot is idle.
        if(rewardedSlot == null) return false;
        return rewardedSlot.isReady();
    }

    public void releaseAll()
    {
        // Each banner's destroy is posted to the UI thread, but the lists are cleared at once.
        // Interstitial and rewarded slots are dropped without any SDK call, and setRewardedUnitId
        // or addInterstitial can recreate them afterwards.
        if(!initialized) return;

        for (BannerAdSlot bannerSlot: bannerSlots)
        {
            bannerSlot.destroy();
        }
        bannerSlots.clear();
        interstitialSlots.clear();
        rewardedSlot = null;
    }

    public void pauseAll()
    {
        // Forwards the pause to every banner's AdView on the UI thread. Full-screen slots have
        // nothing to pause.
        if(!initialized) return;
        for(BannerAdSlot bannerSlot: bannerSlots)
        {
            bannerSlot.onPause();
        }
    }

    public void resumeAll()
    {
        if(!initialized) return;
        for (BannerAdSlot bannerSlot : bannerSlots)
        {
            bannerSlot.onResume();
        }
    }

    public void showBanner(int id)
    {
        // Acts only on the first banner with this id. The call does nothing if that banner's
        // container has not been created yet on the UI thread.
        if(bannerSlots == null) return;
        for (BannerAdSlot bannerSlot: bannerSlots)
        {
            if(bannerSlot.getId() == id)
            {
                bannerSlot.show();
                break;
            }
        }
    }

    /**
     * Despite its name, this only shows when the slot's ad is already loaded; the slot's show does
     * the show or reports failure. An unknown unitId does nothing and fires no failure callback.
     */
    public void showInterstitial(String unitId, boolean autoShow)
    {
        if (interstitialSlots == null) return;

        for (InterstitialAdSlot interstitialSlot : interstitialSlots)
        {
            if (interstitialSlot.getUnitId().contentEquals(unitId))
            {
                interstitialSlot.show(autoShow);
                break;
            }
        }
    }

    public void showRewarded()
    {
        // With no rewarded slot, this returns without firing the video-failed callback. The slot's
        // own show fires that callback when no ad is ready.
        if (rewardedSlot == null) return;
        rewardedSlot.show();
    }

    //
    // Banner layout
    //

    private class BannerAdSlot extends AdListener
    {
        private int id;
        private String adUnitId;
        /**
         * posX and posY give the banner's center in reference coordinates (refWidth by refHeight),
         * with posY measured upward from the bottom edge. screenWidth and screenHeight are the
         * device size in pixels that these coordinates are mapped onto.
         */
        private float posX;
        private float posY;
        private float widthDp;
        private float heightDp;
        private float refWidth;
        private float refHeight;
        private float screenWidth;
        private float screenHeight;

        /**
         * Records the state most recently requested by show or hide. It is set on the caller's
         * thread before the posted view change runs, so repeated show or hide calls post only
         * once.
         */
        private boolean visible;
        private AdView adView;
        private FrameLayout container;

        /**
         * The same params object sizes adView inside container and also container inside the ads
         * layout, so both use adWidth by adHeight pixels.
         */
        FrameLayout.LayoutParams layoutParams;

        BannerAdSlot(int id, String adUnitId, float x, float y, float widthDp, float heightDp, float referenceWidth, float referenceHeight, float deviceWidth, float deviceHeight)
        {
            this.id = id;
            this.adUnitId = adUnitId;
            this.posX = x;
            this.posY = y;
            this.widthDp = widthDp;
            this.heightDp = heightDp;
            this.refWidth = referenceWidth;
            this.refHeight = referenceHeight;
            this.screenWidth = deviceWidth;
            this.screenHeight = deviceHeight;

            visible = false;

            Activity activity = SmartApplication.getInstance().getActivity();
            // With no activity, nothing is created and container stays null, so this banner's
            // show, hide, pause, resume and destroy all do nothing.
            if(activity == null) return;

            // Create only in UI thread
            activity.runOnUiThread(()->{createOnUiThread();});
        }

        private void createAndLoad()
        {
            Context context = SmartApplication.getInstance();

            // Create container
            container = new FrameLayout(context);
            container.setBackgroundColor(Color.TRANSPARENT);
            container.setVisibility(View.INVISIBLE);

            // Determine ratio to fit the layout
            float widthPx = DensityUtils.dpToPx(context, (int)widthDp);
            float heightPx = DensityUtils.dpToPx(context, (int)heightDp);
            // When the screen is squatter than 3:2, the banner is scaled to take
            // 2*heightDp/refHeight of the screen height; otherwise it takes 2*widthDp/refWidth of
            // the screen width. For example, a 1080x1920 screen (ratio 1.78) with widthDp 320,
            // refWidth 640 and widthPx 960 gives ratio 1080*(640/640)/960 = 1.125, so adWidth is
            // 1080 and the whole screen width is used. Height is scaled by the same ratio, which
            // keeps the aspect.
            float ratio = (screenHeight/screenWidth < 1.5f) ? (screenHeight*(2*heightDp/refHeight)/heightPx) : (screenWidth*(2*widthDp/refWidth)/widthPx);
            int adWidth = (int)(widthPx*ratio);
            int adHeight = (int)(heightPx*ratio);
            // This is the scale that makes an AdView of widthDp dp fill adWidth pixels. Continuing
            // the example at density 3: 1080/3/320 = 1.125.
            float factor = adWidth/(context.getResources().getDisplayMetrics().density)/widthDp;

            // Create ad view
            adView = new AdView(context);
            adView.setAdUnitId(adUnitId);
            // Only an exact 300x250 request gets the medium rectangle. Every other size loads a
            // standard banner and relies on the scale factor to fit the slot.
            if (widthDp == 300.0f && heightDp == 250.0f)
            {
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            }
            else
            {
                adView.setAdSize(AdSize.BANNER);
            }
            adView.setScaleX(factor);
            adView.setScaleY(factor);

            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.width = adWidth;
            layoutParams.height = adHeight;

            // Move container
            container.setX(screenWidth * posX/refWidth - adWidth/2.0f);
            // The X set above and this Y turn the reference coordinates into the container's
            // top-left corner. The center lands at screenWidth*posX/refWidth from the left and
            // screenHeight*posY/refHeight from the bottom, so posY 0 puts half the banner below
            // the screen.
            container.setY(screenHeight - adHeight/2.0f - screenHeight*posY/refHeight);

            // Connect ad view to container
            container.addView(adView, layoutParams);
            // The slot is its own listener, but every AdListener override below is empty, so load
            // results neither change state nor reach the game.
            adView.setAdListener(this);

            // Request to load
            adView.loadAd(buildAdRequest());
        }

        private void createOnUiThread()
        {
            createAndLoad();
        }

        private void destroyView()
        {
            adView.destroy();
        }

        private void pauseView()
        {
            adView.pause();
        }

        private void resumeView()
        {
            adView.resume();
        }

        private void hideView()
        {
            // The container is hidden first and then detached, and detaching happens only if it is
            // currently attached. The same container can therefore be attached again later by
            // showView.
            container.setVisibility(View.INVISIBLE);
            ViewGroup adsLayout = SmartApplication.getInstance().getAdsLayout();
            if(adsLayout != null)
            {
                if (container.getParent() != null)
                {
                    adsLayout.removeView(container);
                }
            }
        }

        private void showView()
        {
            ViewGroup adsLayout = SmartApplication.getInstance().getAdsLayout();
            if(adsLayout != null)
            {
                // Attach view to group
                if (container.getParent() == null)
                {
                    // The container is attached only if it has no parent, so repeated shows never
                    // add it twice. If the ads layout is missing, the container is still set
                    // visible but stays unattached.
                    adsLayout.addView(container, layoutParams);
                }
            }
            container.setVisibility(View.VISIBLE);
        }

        //
        // AdListener
        //

        @Override
        public void onAdLoaded()
        {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError)
        {
        }

        @Override
        public void onAdOpened()
        {
        }

        @Override
        public void onAdClicked()
        {
        }

        @Override
        public void onAdClosed()
        {
        }

        @Override
        public void onAdImpression()
        {
        }

        //
        // Show/Hide
        //

        private void postHide()
        {
            // View changes must happen on the UI thread, so the change is posted there. With no
            // activity, the visible flag has already flipped but the view does not change.
            Activity activity = SmartApplication.getInstance().getActivity();
            if(activity == null) return;
            activity.runOnUiThread(()->{hideView();});
        }

        private void postShow()
        {
            Activity activity = SmartApplication.getInstance().getActivity();
            if(activity == null) return;
            activity.runOnUiThread(()->{showView();});
        }

        public int getId()
        {
            return id;
        }

        public void hide()
        {
            // Before the UI thread has created the container, hide is a no-op and leaves visible
            // unchanged.
            if(container == null) return;
            if(visible)
            {
                visible = false;
                postHide();
            }
        }

        public void onPause()
        {
            // adView is null until createAndLoad has run, so pause and resume issued before
            // creation are dropped.
            if(adView == null) return;
            Activity activity = SmartApplication.getInstance().getActivity();
            if(activity == null) return;
            activity.runOnUiThread(()->{pauseView();});
        }

        public void onResume()
        {
            if(adView == null) return;
            Activity activity = SmartApplication.getInstance().getActivity();
            if(activity == null) return;
            activity.runOnUiThread(()->{resumeView();});
        }

        public void destroy()
        {
            if(adView == null) return;
            Activity activity = SmartApplication.getInstance().getActivity();
            if(activity == null) return;
            activity.runOnUiThread(()->{destroyView();});
        }

        public void show()
        {
            // Before the UI thread has created the container, show is a no-op. A showBanner made
            // right after addBanner can therefore be lost.
            if (container == null) return;
            if (!visible)
            {
                visible = true;
                postShow();
            }
        }
    }

    //
    // Interstitial
    //

    private class InterstitialAdSlot
    {
        private String unitId;
        private boolean autoShow;
        /**
         * While loading is true, tryLoad starts nothing. The flag is cleared on a successful load,
         * or when a retry timer finishes.
         */
        private boolean loading;
        private boolean ready;
        /**
         * True from the moment the ad is shown until it is dismissed or fails. It stops isReady
         * from reporting ready and stops tryLoad from reloading during display.
         */
        private boolean showing;
        private InterstitialAd ad;
        private int failCount;

        InterstitialAdSlot(String unitId, boolean autoShow)
        {
            this.autoShow = autoShow;
            this.loading = false;
            this.ready = false;
            this.showing = false;
            this.unitId = unitId;
            // Because the count starts at maxLoadRetries, a failure before the first successful
            // load is retried only for network errors. onAdLoaded resets the count to 0, after
            // which five further failures of any kind are retried.
            this.failCount = maxLoadRetries;
            tryLoad();
        }

        private void loadAd(Activity activity)
        {
            InterstitialAd.load(activity, unitId, buildAdRequest(), new InterstitialAdLoadCallback()
            {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd)
                {
                    ad = interstitialAd;
                    loading = false;
                    ready = true;
                    failCount = 0;
                    // The ready notice is sent only for slots created or last shown with autoShow,
                    // and only while the game has interstitial callbacks enabled.
                    if(autoShow && CommonFunction.getInstance().getInterstitialCallback())
                    {
                        CommonFunction.onAdsInterstitialReady();
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
                {
                    // Handle the error
                    ad = null;
                    // For example, with failCount 0 the check 0 < 5 retries, and after five such
                    // failures 5 < 5 stops retrying except on network errors. When no timer is
                    // started, loading stays true, so tryLoad never starts another load for this
                    // slot.
                    if (failCount++ < maxLoadRetries || loadAdError.getCode() == AdRequest.ERROR_CODE_NETWORK_ERROR)
                    {
                        ready = false;
                        // The timer only clears loading after 60 seconds. The actual reload
                        // happens at the next isReady, show or close that calls tryLoad.
                        new CountDownTimer(60000, 1000)
                        {
                            @Override
                            public void onTick(long millisUntilFinished)
                            {
                                // nothing
                            }

                            @Override
                            public void onFinish()
                            {
                                // Time to retry load
                                loading = false;
                            }
                        }.start();
                    }
                }
            });
        }

        private void showAd(Activity activity)
        {
            ad.show(activity);
        }

        private void tryLoad()
        {
            // A new load starts only when the slot holds no ad, is not loading, not ready and not
            // showing. After a failed load ad is null and loading is still true until the timer
            // ends, which keeps repeated isReady polling from stacking requests.
            if (ad == null && !loading && !ready && !showing)
            {
                // loading is set before the activity check, so with no activity this attempt is
                // dropped and the flag stays set.
                loading = true;
                Activity activity = SmartApplication.getInstance().getActivity();
                if(activity == null) return;

                // Start to load only in UI thread
                activity.runOnUiThread(()->{loadAd(activity);});
            }
        }

        public String getUnitId()
        {
            return unitId;
        }

        public boolean isReady()
        {
            // Every readiness check doubles as a load trigger for an idle slot.
            tryLoad();
            if(ad == null) return false;
            return ready && !showing;
        }

        public void show(boolean autoShow)
        {
            // The value is stored on the slot, so it also decides whether dismissal grants a
            // reward and whether later loads send the ready notice.
            this.autoShow = autoShow;

            // Check if is loaded and ready
            if(isReady())
            {
                // Set validation callback
                ad.setFullScreenContentCallback(new FullScreenContentCallback()
                {
                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                        // Called when ad is shown.
                        ready = false;
                        // ad is cleared as soon as the ad is shown, because a shown ad cannot be
                        // shown again. Together with showing, this keeps tryLoad from reloading
                        // until dismissal.
                        showing = true;
                        ad = null;
                        if(CommonFunction.getInstance().getInterstitialCallback())
                        {
                            CommonFunction.onAdsInterstitialStarted();
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent()
                    {
                        // Called when ad is dismissed.
                        if(InterstitialAdSlot.this.autoShow && CommonFunction.getInstance().getInterstitialCallback())
                        {
                            // Dismissal counts as a reward only for slots shown with autoShow. The
                            // reward is reported before the close.
                            CommonFunction.onAdsInterstitialReward();
                        }
                        if(CommonFunction.getInstance().getInterstitialCallback())
                        {
                            CommonFunction.onAdsInterstitialClosed();
                        }
                        showing = false;
                        // Releases the session lock taken before the show, then starts loading the
                        // next ad.
                        CommonFunction.getInstance().setAppSessionLock(false);
                        tryLoad();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError)
                    {
                        // Called when ad fails to show.
                        if(CommonFunction.getInstance().getInterstitialCallback())
                        {
                            CommonFunction.onAdsInterstitialFailed();
                        }
                        ad = null;
                        ready = false;
                        showing = false;
                        CommonFunction.getInstance().setAppSessionLock(false);
                        tryLoad();
                    }
                });

                // Show ad
                Activity activity = SmartApplication.getInstance().getActivity();
                if(activity != null)
                {
                    // The lock is taken on the caller's thread before the show is posted. The
                    // dismiss and fail callbacks release it. With no activity, nothing is shown
                    // and no failure is reported.
                    CommonFunction.getInstance().setAppSessionLock(true);
                    activity.runOnUiThread(()->{showAd(activity);});
                }
            }
            else
            {
                // Fail to retrieve ad
                if(CommonFunction.getInstance().getInterstitialCallback())
                {
                    // Reached when no loaded ad is available, so the game gets a failure at once
                    // instead of waiting.
                    CommonFunction.onAdsInterstitialFailed();
                }
            }
        }
    }

    //
    // Rewarded
    //

    private class RewardedAdSlot
    {
        private String unitId;
        private boolean loading;
        private boolean ready;
        private boolean showing;
        private RewardedAd ad;
        private int failCount;

        RewardedAdSlot(String unitId)
        {
            this.loading = false;
            this.ready = false;
            this.showing = false;
            this.unitId = unitId;
            // Unlike interstitials, the count starts at 0, so the first five failures of any kind
            // are retried.
            this.failCount = 0;
            tryLoad();
        }

        private void loadAd(Activity activity)
        {
            RewardedAd.load(activity, unitId, buildAdRequest(), new RewardedAdLoadCallback()
            {
                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd)
                {
                    ad = rewardedAd;
                    loading = false;
                    ready = true;
                    failCount = 0;
                    // Unlike interstitials, the ready notice is sent on every successful load
                    // whenever video callbacks are enabled.
                    if(CommonFunction.getInstance().getVideoCallback())
                    {
                        CommonFunction.onAdsVideoReady();
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
                {
                    // Handle the error
                    ad = null;
                    // For example, at failCount 5 a failure other than a network error starts no
                    // timer. loading then stays true, and tryLoad never reloads this slot.
                    if (failCount++ < maxLoadRetries || loadAdError.getCode() == AdRequest.ERROR_CODE_NETWORK_ERROR)
                    {
                        ready = false;
                        new CountDownTimer(60000, 1000)
                        {
                            @Override
                            public void onTick(long millisUntilFinished)
                            {
                                // nothing
                            }

                            @Override
                            public void onFinish()
                            {
                                // Time to retry load
                                loading = false;
                            }
                        }.start();
                    }
                }
            });
        }

        private void showAd(Activity activity)
        {
            // The SDK calls this listener when the user earns the reward, which happens separately
            // from dismissal.
            ad.show(activity, rewardItem ->
            {
                RewardedAdSlot.this.grantReward(rewardItem);
            });
        }

        /**
         * The reward item's type and amount are ignored; the game receives only the reward event.
         */
        private static void grantReward(RewardItem rewardItem)
        {
            if(CommonFunction.getInstance().getVideoCallback())
            {
                CommonFunction.onAdsVideoReward();
            }
        }

        private void tryLoad()
        {
            if (ad == null && !loading && !ready && !showing)
            {
                loading = true;
                Activity activity = SmartApplication.getInstance().getActivity();
                if(activity == null) return;

                // Start to load only in UI thread
                activity.runOnUiThread(()->{loadAd(activity);});
            }
        }

        public boolean isReady()
        {
            tryLoad();
            if(ad == null) return false;
            return ready && !showing;
        }

        public void show()
        {
            // Check if is loaded and ready
            if(isReady())
            {
                // Set validation callback
                ad.setFullScreenContentCallback(new FullScreenContentCallback()
                {
                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                        // Called when ad is shown.
                        ready = false;
                        showing = true;
                        ad = null;
                        if(CommonFunction.getInstance().getVideoCallback())
                        {
                            CommonFunction.onAdsVideoStarted();
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent()
                    {
                        // Called when ad is dismissed.
                        if(CommonFunction.getInstance().getVideoCallback())
                        {
                            CommonFunction.onAdsVideoClosed();
                        }
                        showing = false;
                        CommonFunction.getInstance().setAppSessionLock(false);
                        // Releases the session lock taken in show and immediately starts loading
                        // the next rewarded ad.
                        tryLoad();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError)
                    {
                        // Called when ad fails to show.
                        if(CommonFunction.getInstance().getVideoCallback())
                        {
                            CommonFunction.onAdsVideoFailed();
                        }
                        ad = null;
                        ready = false;
                        showing = false;
                        CommonFunction.getInstance().setAppSessionLock(false);
                        tryLoad();
                    }
                });

                // Show ad
                Activity activity = SmartApplication.getInstance().getActivity();
                if(activity != null)
                {
                    // The lock is taken before the show is posted, and the dismiss and fail
                    // callbacks release it. With no activity, the ad stays ready and no callback
                    // fires.
                    CommonFunction.getInstance().setAppSessionLock(true);
                    activity.runOnUiThread(()->{showAd(activity);});
                }
            }
            else
            {
                // Fail to retrieve ad
                if(CommonFunction.getInstance().getVideoCallback())
                {
                    // Fired when isReady is false, including while an ad is still loading or
                    // already showing.
                    CommonFunction.onAdsVideoFailed();
                }
            }
        }
    }
}
