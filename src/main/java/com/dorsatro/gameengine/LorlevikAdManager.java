/*
 * Manages rewarded video from the lorlevik SDK behind a singleton that mirrors the AdMob manager's
 * shape. initialize creates the config list, and setLorlevikUnit creates the one slot that builds
 * the SDK video on the UI thread and starts loading it. The SDK listener callbacks flip that
 * slot's loading, ready and showing flags and forward ready, started, reward, closed and failed
 * events to the game through CommonFunction. Those callbacks also hold the app session lock during
 * playback and start the next load after a close or a failure.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;

import com.dorsatro.puzzlehero.SmartApplication;

import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideo;
import jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings;

/**
 * Singleton for lorlevik rewarded video. Only the LorlevikRewardSlot set through setLorlevikUnit loads and
 * shows ads; the config list just records unit ids and flags.
 */
public class LorlevikAdManager
{
    private boolean initialized = false;
    private static LorlevikAdManager instance = null;

    /**
     * Created by initialize. The lorlevik slot below is created separately and does not depend on
     * this list.
     */
    private List<LorlevikSlotConfig> rewardedSlots = null;
    private LorlevikRewardSlot lorlevikSlot = null;

    //
    // Singleton
    //

    private LorlevikAdManager()
    {
    }

    public static synchronized LorlevikAdManager getInstance()
    {
        if (instance == null)
        {
            instance = new LorlevikAdManager();
        }
        return instance;
    }

    //
    // Add controller
    //

    public void addRewardSlot(String appId, String unitId, boolean autoShow)
    {
        // Calls made before initialize are dropped.
        if(!initialized) return;
        LorlevikSlotConfig rewardedSlot = new LorlevikSlotConfig(appId, unitId, autoShow);
        rewardedSlots.add(rewardedSlot);
    }

    public void setLorlevikUnit(String appId, String unitId)
    {
        if(!initialized) return;
        // Each call replaces the previous slot and builds a new SDK video for the given app and
        // unit.
        lorlevikSlot = new LorlevikRewardSlot(appId, unitId);
    }

    public synchronized void initialize()
    {
        if (initialized) return;
        rewardedSlots = new ArrayList<>();
        initialized = true;
    }

    /**
     * An empty unitId checks for any ready config, while any other value checks only the first
     * config with that unit id. An unknown id, or a call before initialize, gives false.
     */
    public boolean isRewardReady(String unitId)
    {
        boolean isReady = false;

        if(rewardedSlots == null) return false;

        if(unitId.isEmpty())
        {
            for (LorlevikSlotConfig rewardedSlot : rewardedSlots)
            {
                if (rewardedSlot.isReady())
                {
                    isReady = true;
                    break;
                }
            }
        }
        else
        {
            for (LorlevikSlotConfig rewardedSlot : rewardedSlots)
            {
                if (rewardedSlot.getUnitId().contentEquals(unitId))
                {
                    isReady = rewardedSlot.isReady();
                    break;
                }
            }
        }

        return isReady;
    }

    public boolean isLorlevikReady()
    {
        if(lorlevikSlot == null) return false;
        // Can also start a reload through the slot's isReady when the slot is idle.
        return lorlevikSlot.isReady();
    }

    public void setRewardAutoShow(String unitId, boolean autoShow)
    {
        for (LorlevikSlotConfig rewardedSlot : rewardedSlots)
        {
            if (rewardedSlot.getUnitId().contentEquals(unitId))
            {
                rewardedSlot.setAutoShow(autoShow);
                break;
            }
        }
    }

    public void showLorlevikReward()
    {
        if (lorlevikSlot == null) return;
        // Does nothing, and reports no failure, when no slot has been set.
        lorlevikSlot.show();
    }

    //
    // Rewarded
    //

    private class LorlevikSlotConfig
    {
        private String appId;
        private String unitId;
        private boolean ready;
        private boolean enabled;
        private boolean autoShow;

        LorlevikSlotConfig(String appId, String unitId, boolean autoShow)
        {
            this.autoShow = autoShow;
            this.ready = false;
            this.enabled = true;
            this.appId = appId;
            this.unitId = unitId;
        }

        public String getUnitId()
        {
            return unitId;
        }

        public boolean isReady()
        {
            if(ready && enabled)
            {
                return true;
            }
            return false;
        }

        public void setAutoShow(boolean autoShow)
        {
            this.autoShow = autoShow;

            // Check if is loaded and ready
            if(isReady())
            {

            }
        }
    }

    /**
     * One lorlevik rewarded video. SDK listener callbacks drive the loading, ready and showing flags,
     * and tryLoad reloads after close or failure.
     */
    private class LorlevikRewardSlot implements LorlevikRewardedVideo.Listener
    {
        private String appId;
        private String unitId;
        private boolean loading;
        private boolean ready;
        private boolean showing;

        private LorlevikRewardedVideo video;

        LorlevikRewardSlot(String appId, String unitId)
        {
            this.loading = false;
            this.ready = false;
            this.showing = false;
            this.appId = appId;
            this.unitId = unitId;
            Activity activity = SmartApplication.getInstance().getActivity();
            // With no activity, video stays null, and then isReady is always false and show always
            // reports failure.
            if(activity == null) return;
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Load only in UI thread
                    LorlevikRewardSlot.this.createVideo();
                }
            });
        }

        private void createVideo()
        {
            Context context = SmartApplication.getInstance();
            boolean isTestMode = false;

            // check debug_build in AndroidManifest.xml
            try {
                // Test and debug mode follow the boolean "debug_build" application meta-data,
                // which defaults to false when it is absent.
                isTestMode = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("debug_build", false);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // SDKを初期化します。
            LorlevikRewardedVideoSettings settings = new LorlevikRewardedVideoSettings.Builder()
                    .appLovinActiveStatus(false)
                    .unityAdsActiveStatus(false)
                    .testMode(isTestMode)
                    .debugMode(isTestMode)
                    .build();


            // The SDK instance is keyed by app id and unit id and bound to whichever activity is
            // current at creation time.
            video = LorlevikRewardedVideo.getInstance(appId,unitId, SmartApplication.getInstance().getActivity(), settings);

            //動画ロード
            video.setListener(this); // コールバックを設定します。
            // loading is set before the first load, so isReady polling cannot start a second load
            // while this one runs.
            loading = true;
            video.loadAd(); // 動画をロードします。
        }

        private void tryLoad()
        {
            if (video != null && !loading && !ready && !showing)
            {
                Activity activity = SmartApplication.getInstance().getActivity();
                if(activity == null) return;
                // Unlike the AdMob slots, loading is set only after an activity is found, so a
                // missing activity leaves the slot free to try again later.
                loading = true;
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        video.loadAd(); // 動画をロードします。
                    }
                });
            }
        }

        public boolean isReady()
        {
            // The null check comes first, so no load can be attempted before createVideo has run
            // on the UI thread.
            if(video == null) return false;
            tryLoad();
            return ready && !showing;
        }

        public void show()
        {
            // Check if is loaded and ready
            if(isReady())
            {
                Activity activity = SmartApplication.getInstance().getActivity();
                if(activity != null)
                {
                    // The session lock is taken before the show is posted. onClosed and
                    // onFailedToPlay release it.
                    CommonFunction.getInstance().setAppSessionLock(true);
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            video.show(); // 表示に成功すると、動画が再生されます。
                        }
                    });
                }
            }
            else
            {
                // Fail to retrieve ad
                if(CommonFunction.getInstance().getVideoCallback())
                {
                    CommonFunction.onAdsVideoFailed();
                }
            }
        }

        @Override
        public void onClosed(String appID, String reuseID) {
            // 動画が閉じられました。
            if(CommonFunction.getInstance().getVideoCallback())
            {
                CommonFunction.onAdsVideoClosed();
            }
            // Clearing showing while ready is already false lets tryLoad start the next load right
            // away.
            showing = false;
            CommonFunction.getInstance().setAppSessionLock(false);
            tryLoad();
        }

        @Override
        public void onFailedToLoad(String appID, String reuseID, LorlevikErrorCode errorCode) {
            // 動画の読み込みに失敗しました。リトライが必要です。
            ready = false;
            // Every load failure is retried, with no limit on attempts. After 60 seconds, loading
            // is cleared and the next isReady or close reloads.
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

        @Override
        public void onFailedToPlay(String appID, String reuseID, LorlevikErrorCode errorCode) {
            // 動画の表示に失敗しました。
            if(CommonFunction.getInstance().getVideoCallback())
            {
                CommonFunction.onAdsVideoFailed();
            }
            // ready is cleared so that tryLoad fetches a fresh video instead of reusing the one
            // that failed to play.
            ready = false;
            showing = false;
            CommonFunction.getInstance().setAppSessionLock(false);
            tryLoad();
        }

        @Override
        public void onLoaded(String appID, String reuseID) {
            // 動画のロードに成功しました。show()が実行出来ます。
            loading = false;
            // Only onLoaded sets ready to true, and onOpened or a failure clears it.
            ready = true;
            if(CommonFunction.getInstance().getVideoCallback())
            {
                CommonFunction.onAdsVideoReady();
            }
        }

        @Override
        public void onOpened(String appID, String reuseID) {
            // 動画が開きました。
            ready = false;
            // Marks the video as in use from the moment it opens, so isReady reports false and
            // tryLoad does not reload until it closes.
            showing = true;
            if(CommonFunction.getInstance().getVideoCallback())
            {
                CommonFunction.onAdsVideoStarted();
            }
        }

        @Override
        public void onShouldReward(String appID, String reuseID) {
            // ユーザーに与えるべき報酬を付与します。
            if(CommonFunction.getInstance().getVideoCallback())
            {
                CommonFunction.onAdsVideoReward();
            }
        }

        @Override
        public void onStarted(String appID, String reuseID) {
            // 動画が再生されました。
        }

    }
}
