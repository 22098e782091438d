/*
 * Wraps the i-mobile SDK's full-screen ad spots behind one lazily created, process-wide instance.
 * init stores the publisher and media ids once, and addSpot then builds an ImobileSpot for each
 * spot id. When an activity is present, each spot registers and starts itself on the UI thread.
 * Each spot is its own SDK listener: it tracks ready and showing flags from the SDK callbacks,
 * forwards them to CommonFunction's interstitial callbacks when those are switched on, and holds
 * the app session lock from a show until close or failure. onPause and onResume stop and restart
 * every registered spot, while isSpotReady and setSpotRewardEnabled find spots by id.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dorsatro.puzzlehero.SmartApplication;

import java.util.ArrayList;
import java.util.List;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.imobile.sdkads.android.ImobileSdkAdsNativeAdData;

public class ImobileAds
{
    private static ImobileAds sInstance = null;

    private boolean initialized;
    private String publisherId;
    private String mediaId;
    /**
     * Stays null until init runs, so addSpot, onPause and onResume check initialized before
     * touching it, and the lookup methods check for null.
     */
    private List<ImobileSpot> spots;

    /**
     * One full-screen spot that acts as its own SDK listener, so every callback updates this
     * spot's flags.
     */
    private class ImobileSpot extends ImobileSdkAdListener
    {
        private String publisherId;
        private String mediaId;
        private String spotId;
        private boolean ready;
        private boolean showing;
        private boolean rewardEnabled;
        /**
         * Set only once registerSpotFullScreen has run, so isReady, pause and resume do nothing
         * for a spot whose registration never happened.
         */
        private boolean registered = false;

        ImobileSpot(String publisherId, String mediaId, String spotId, boolean enableReward)
        {
            rewardEnabled = enableReward;
            ready = false;
            showing = false;
            this.publisherId = publisherId;
            this.mediaId = mediaId;
            this.spotId = spotId;
            // With no current activity, loadSpot is never posted, and the spot stays unregistered
            // with isReady always false.
            Activity act = SmartApplication.getInstance().getActivity();
            if (act != null)
                act.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadSpot();
                    }
                });
        }

        private void loadSpot()
        {
            // The "debug_build" manifest meta-data switches the SDK into test mode. A missing
            // package or missing meta-data leaves debug false.
            Context context = SmartApplication.getInstance();
            boolean debug = false;
            try
            {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                debug = bundle != null && bundle.getBoolean("debug_build", false);
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            ImobileSdkAd.setTestMode(debug);

            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null)
            {
                ImobileSdkAd.registerSpotFullScreen(
                        activity,
                        publisherId,
                        mediaId,
                        spotId);
                // Marked registered before the listener is attached and start is called.
                registered = true;
                ImobileSdkAd.setImobileSdkAdListener(spotId, this);
                ImobileSdkAd.start(spotId);
            }
        }

        public String getSpotId()
        {
            return spotId;
        }

        public boolean isReady()
        {
            if (!registered)
                return false;

            // ready comes from onAdReadyCompleted and is cleared once the ad opens; showing blocks
            // a second show while one is on screen.
            return (ready && !showing);
        }

        public void pause()
        {
            if (!registered)
                return;
            ImobileSdkAd.stop(spotId);
        }

        public void resume()
        {
            if (!registered)
                return;
            ImobileSdkAd.start(spotId);
        }

        public void show(boolean enableReward)
        {
            // Stored even when the spot is not ready, so the flag still governs later ready and
            // close callbacks.
            rewardEnabled = enableReward;
            if (this.isReady())
            {
                final Activity activity = SmartApplication.getInstance().getActivity();
                if (activity != null)
                {
                    CommonFunction func = CommonFunction.getInstance();
                    // The lock is taken before the show is posted, and onAdCloseCompleted or
                    // onFailed releases it.
                    func.setAppSessionLock(true);
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ImobileSdkAd.showAd(activity, spotId);
                        }
                    });
                }
            }
            else
            {
                CommonFunction func = CommonFunction.getInstance();
                if (func.getInterstitialCallback())
                    CommonFunction.onAdsInterstitialFailed();
            }
        }

        @Override
        public void onNativeAdDataReciveCompleted(List<ImobileSdkAdsNativeAdData> list)
        {
        }

        @Override
        public void onNativeAdImageReciveCompleted(Bitmap bitmap)
        {
        }

        @Override
        public void onAdReadyCompleted()
        {
            ready = true;
            CommonFunction func = CommonFunction.getInstance();
            // The ready callback is forwarded only for spots whose reward flag is on.
            if (rewardEnabled && func.getInterstitialCallback())
                CommonFunction.onAdsInterstitialReady();
        }

        @Override
        public void onAdShowCompleted()
        {
            ready = false;
            showing = true;
            CommonFunction func = CommonFunction.getInstance();
            if (func.getInterstitialCallback())
                CommonFunction.onAdsInterstitialStarted();
        }

        @Override
        public void onAdCliclkCompleted()
        {
        }

        @Override
        public void onAdCloseCompleted()
        {
            CommonFunction func = CommonFunction.getInstance();
            // The reward callback fires before the closed callback, and both fire before the lock
            // is released.
            if (rewardEnabled && func.getInterstitialCallback())
                CommonFunction.onAdsInterstitialReward();
            if (func.getInterstitialCallback())
                CommonFunction.onAdsInterstitialClosed();
            showing = false;
            func.setAppSessionLock(false);
        }

        @Override
        public void onFailed(FailNotificationReason failNotificationReason)
        {
            CommonFunction func = CommonFunction.getInstance();
            if (func.getInterstitialCallback())
                CommonFunction.onAdsInterstitialFailed();
            // Both flags are reset and the lock is freed, so a failure during display does not
            // leave the session locked.
            ready = false;
            showing = false;
            func.setAppSessionLock(false);
        }

        @Override
        public void onDismissAdScreen()
        {
        }
    }

    private ImobileAds()
    {
        initialized = false;
        publisherId = null;
        mediaId = null;
        spots = null;
    }

    public static synchronized ImobileAds getInstance()
    {
        if (sInstance == null)
            sInstance = new ImobileAds();
        return sInstance;
    }

    /**
     * Ignored before init. Ids are not checked for duplicates, and the lookups use the first spot
     * that matches.
     */
    public void addSpot(String id, boolean enableReward)
    {
        if (!initialized)
            return;
        ImobileSpot spot = new ImobileSpot(publisherId, mediaId, id, enableReward);
        spots.add(spot);
    }

    public synchronized void init(String publisherId, String mediaId)
    {
        // Only the first call takes effect, so later ids are ignored.
        if (initialized)
            return;
        this.publisherId = publisherId;
        this.mediaId = mediaId;
        spots = new ArrayList<>();
        initialized = true;
    }

    public boolean isSpotReady(String id)
    {
        if (spots == null)
            return false;

        boolean ret = false;
        // An empty id means any spot: true if at least one is ready. Otherwise the first spot with
        // that id decides, and an unknown id gives false. The id must not be null.
        if (id.isEmpty())
        {
            for (ImobileSpot spot : spots)
            {
                if (spot.isReady())
                {
                    ret = true;
                    break;
                }
            }
        }
        else
        {
            for (ImobileSpot spot : spots)
            {
                if (spot.getSpotId().contentEquals(id))
                {
                    ret = spot.isReady();
                    break;
                }
            }
        }
        return ret;
    }

    public void onActivityDestroy()
    {
        if (!initialized)
            return;
        // Called once for the whole SDK, not once per spot.
        ImobileSdkAd.activityDestory();
    }

    public void onPause()
    {
        if (!initialized)
            return;
        for (ImobileSpot spot : spots)
            spot.pause();
    }

    public void onResume()
    {
        if (!initialized)
            return;
        for (ImobileSpot spot : spots)
            spot.resume();
    }

    /**
     * Calls show on the first spot with this id, passing enabled as the reward flag. An unknown id
     * does nothing.
     */
    public void setSpotRewardEnabled(String id, boolean enabled)
    {
        if (spots == null)
            return;
        for (ImobileSpot spot : spots)
        {
            if (spot.getSpotId().contentEquals(id))
            {
                spot.show(enabled);
                break;
            }
        }
    }
}
