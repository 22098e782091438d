/*
 * Manages ads from the nend SDK for the game. It is a lazily created singleton that, once init()
 * has run, keeps lists of video ads and full-board ads looked up by spot id, and loads and shows
 * plain interstitials through the SDK's static calls. Each VideoAd and FullBoardAd starts loading
 * on the UI thread as soon as it is added, and tracks its own loading, loaded and showing flags
 * from SDK callbacks. Readiness checks also trigger reloads. Show paths report back through
 * CommonFunction's static callbacks when its interstitial callback flag is on, and lock the app
 * session while an ad is on screen.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import com.dorsatro.puzzlehero.SmartApplication;

import java.util.ArrayList;
import java.util.List;

import net.nend.android.NendAdFullBoard;
import net.nend.android.NendAdFullBoardLoader;
import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdInterstitialVideo;
import net.nend.android.NendAdLogger;
import net.nend.android.NendAdVideo;
import net.nend.android.NendAdVideoListener;

public class AdManager {
    /**
     * Created on first getInstance() call and kept for the life of the process.
     */
    private static AdManager instance = null;

    /**
     * Set once by init() and never cleared, so the add and load methods keep working after
     * destroy().
     */
    private boolean initialized = false;

    /**
     * Stays null until init(), which the null checks in the ready and show methods rely on.
     */
    private List<VideoAd> videoAds = null;
    private List<FullBoardAd> fullBoardAds = null;

    private AdManager() {
    }

    /**
     * Synchronized so two threads calling this together cannot create two managers.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Adds made before init() are dropped silently. The new ad begins loading from its own
     * constructor.
     */
    public void addFullBoard(String unitId, int spotId, boolean rewarded) {
        if (!initialized) {
            return;
        }

        FullBoardAd ad = new FullBoardAd(unitId, spotId, rewarded);

        fullBoardAds.add(ad);
    }

    /**
     * Posted to the UI thread. If no activity is current, nothing is loaded and nothing is
     * reported.
     */
    public void loadInterstitial(final String unitId, final int spotId) {
        if (!initialized) {
            return;
        }

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NendAdInterstitial.loadAd(SmartApplication.getInstance(), unitId, spotId);
                }
            });
        }
    }

    public void addInterstitialVideo(String unitId, int spotId, String fallbackTitle, int fallbackSpotId, boolean rewarded) {
        if (!initialized) {
            return;
        }

        final VideoAd ad = new VideoAd(unitId, spotId, fallbackTitle, fallbackSpotId, rewarded);

        videoAds.add(ad);
    }

    /**
     * Synchronized together with the initialized check, so concurrent calls set up the lists only
     * once.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }

        boolean debug = false;
        try {
            Context context = SmartApplication.getInstance();
            PackageManager manager = context.getPackageManager();
            // Debug logging is enabled only when the manifest meta-data sets debug_build; a
            // missing package name or no meta-data leaves it off.
            Bundle metaData = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData;
            debug = metaData != null && metaData.getBoolean("debug_build", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (debug) {
            NendAdLogger.setLogLevel(NendAdLogger.LogLevel.DEBUG);
        }

        // The lists are created last, after the debug check, so a failed package lookup still
        // leaves a usable manager.
        videoAds = new ArrayList<>();
        fullBoardAds = new ArrayList<>();

        initialized = true;
    }

    /**
     * A spotId of -1 means any ad. For example, with two boards where only the second is ready,
     * the loop skips the first and returns true. Because isReady() may start a reload, the -1 scan
     * can request loads on each ad it passes.
     */
    public boolean isFullBoardReady(int spotId) {
        if (fullBoardAds == null) {
            return false;
        }

        boolean ret = false;
        if (spotId == -1) {
            for (FullBoardAd ad : fullBoardAds) {
                if (ad.isReady()) {
                    ret = true;
                    break;
                }
            }
        } else {
            // Only the first ad with this spot id is consulted, so later duplicates are never
            // checked. An unknown id gives false.
            for (FullBoardAd ad : fullBoardAds) {
                if (ad.getSpotId() == spotId) {
                    ret = ad.isReady();
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Uses the same lookup rules as isFullBoardReady: -1 means any ready video, and otherwise only
     * the first ad with a matching spot id counts.
     */
    public boolean isVideoReady(int spotId) {
        if (videoAds == null) {
            return false;
        }

        boolean ret = false;
        if (spotId == -1) {
            for (VideoAd ad : videoAds) {
                if (ad.isReady()) {
                    ret = true;
                    break;
                }
            }
        } else {
            for (VideoAd ad : videoAds) {
                if (ad.getSpotId() == spotId) {
                    ret = ad.isReady();
                    break;
                }
            }
        }

        return ret;
    }

    // release all
    public void destroy() {
        // Releases and forgets every ad but leaves initialized true, so ads can be added again
        // afterwards.
        if (!initialized) {
            return;
        }

        for (VideoAd ad : videoAds) {
            ad.release();
        }

        videoAds.clear();

        for (FullBoardAd ad : fullBoardAds) {
            ad.release();
        }

        fullBoardAds.clear();
    }

    /**
     * Only the first ad with a matching spot id is shown. An unknown id does nothing and triggers
     * no failure callback.
     */
    public void showFullBoard(int spotId, boolean rewarded) {
        if (fullBoardAds == null) {
            return;
        }

        for (FullBoardAd ad : fullBoardAds) {
            if (ad.getSpotId() == spotId) {
                ad.show(rewarded);
                break;
            }
        }
    }

    /**
     * Unlike the video and board paths, this neither locks the app session nor reports closed or
     * failed.
     */
    public void showInterstitial(final boolean rewarded) {
        if (!initialized) {
            return;
        }

        Activity activity = SmartApplication.getInstance().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NendAdInterstitial.NendAdInterstitialShowResult result = NendAdInterstitial.showAd(activity);
                    switch (result) {
                        case AD_SHOW_SUCCESS:
                            // The reward goes out at the moment the SDK reports a successful show.
                            // Every other result is ignored.
                            if (rewarded && CommonFunction.getInstance().getInterstitialCallback()) {
                                CommonFunction.onAdsInterstitialReward();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Matches on spot id in the same way as showFullBoard, and does nothing for an unknown id.
     */
    public void showVideo(int spotId, boolean rewarded) {
        if (videoAds == null) {
            return;
        }

        for (VideoAd ad : videoAds) {
            if (ad.getSpotId() == spotId) {
                ad.show(rewarded);
                break;
            }
        }
    }

    /**
     * Wraps one interstitial video with a fallback full board. It listens to its own SDK object so
     * the flags follow each load and show.
     */
    private class VideoAd implements NendAdVideoListener {
        private String unitId;
        private int spotId;
        private String fallbackTitle;
        private int fallbackSpotId;
        private NendAdInterstitialVideo videoAd;
        private boolean rewarded;
        /**
         * Load state runs from loading (request out), to loaded (ready to show), to showing (on
         * screen), and back to idle after close or failure.
         */
        private boolean loading;
        private boolean loaded;
        private boolean showing;

        VideoAd(String unitId, int spotId, String fallbackTitle, int fallbackSpotId, boolean rewarded) {
            this.rewarded = rewarded;
            loading = false;
            loaded = false;
            showing = false;
            this.unitId = unitId;
            this.spotId = spotId;
            this.fallbackTitle = fallbackTitle;
            this.fallbackSpotId = fallbackSpotId;
            // If no activity is current, load() never runs, videoAd stays null and isReady()
            // reports false for good.
            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        load();
                    }
                });
            }
        }

        private void load() {
            videoAd = new NendAdInterstitialVideo(SmartApplication.getInstance(), spotId, unitId);
            videoAd.setAdListener(this);
            // The fallback board is attached before loadAd(), so it is part of the request.
            videoAd.addFallbackFullboard(fallbackSpotId, fallbackTitle);
            loading = true;
            videoAd.loadAd();
        }

        /**
         * Does nothing while a request is pending, an ad is waiting, or one is on screen. It also
         * does nothing once released, because videoAd is null.
         */
        private void reloadIfNeeded() {
            if (videoAd == null || loading || loaded || showing) {
                return;
            }

            loading = true;
            videoAd.loadAd();
        }

        public int getSpotId() {
            return spotId;
        }

        public boolean isReady() {
            if (videoAd == null) {
                return false;
            }

            boolean ret = false;
            // Runs before the flag check, so polling readiness is also what restarts loading after
            // a failure timeout.
            reloadIfNeeded();

            if (loaded && !showing) {
                ret = true;
            }

            return ret;
        }

        /**
         * After this, isReady() and reloadIfNeeded() both stop at the null videoAd, so the ad is
         * dead until it is added again.
         */
        public void release() {
            if (videoAd != null) {
                videoAd.releaseAd();
            }
            videoAd = null;
        }

        /**
         * The rewarded flag is overwritten here, so the reward decision in onClosed follows the
         * latest show call.
         */
        public void show(boolean rewarded) {
            this.rewarded = rewarded;

            if (isReady()) {
                final Activity activity = SmartApplication.getInstance().getActivity();
                if (activity != null) {
                    // The lock is taken before the UI-thread post. onClosed or onFailedToPlay
                    // releases it.
                    CommonFunction.getInstance().setAppSessionLock(true);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoAd.showAd(activity);
                        }
                    });
                }
            } else {
                // If the ad is not ready, the failure is reported right away, on the caller's
                // thread.
                if (CommonFunction.getInstance().getInterstitialCallback()) {
                    CommonFunction.onAdsInterstitialFailed();
                }
            }
        }

        @Override
        public void onClosed(@NonNull NendAdVideo nendAdVideo) {
            // The reward is reported on close whenever this show was rewarded. onCompleted plays
            // no part in it.
            if (rewarded) {
                if (CommonFunction.getInstance().getInterstitialCallback()) {
                    CommonFunction.onAdsInterstitialReward();
                }
            }
            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialClosed();
            }

            // Clearing showing before reloadIfNeeded() is what lets that call start the next load.
            showing = false;
            CommonFunction.getInstance().setAppSessionLock(false);

            reloadIfNeeded();
        }

        @Override
        public void onFailedToLoad(@NonNull NendAdVideo nendAdVideo, final int errorCode) {
            // loading is left true here, so reloadIfNeeded() keeps refusing until the timer ends.
            loaded = false;

            // allow a new load only after one minute
            new CountDownTimer(60000L, 1000) {
                // Only onFinish matters. Ticks every 1000 ms are ignored.
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Once this runs, the next isReady() or show() call starts a new load.
                    loading = false;
                }
            }.start();
        }

        /**
         * Clears both flags so reloadIfNeeded() can request a new ad straight away, with no
         * one-minute wait.
         */
        @Override
        public void onFailedToPlay(@NonNull NendAdVideo nendAdVideo) {
            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialFailed();
            }

            loaded = false;
            showing = false;
            CommonFunction.getInstance().setAppSessionLock(false);

            reloadIfNeeded();
        }

        @Override
        public void onLoaded(@NonNull NendAdVideo nendAdVideo) {
            loading = false;
            loaded = true;

            // A ready notice goes out only for rewarded ads, using the flag from the constructor
            // or the last show call.
            if (rewarded) {
                if (CommonFunction.getInstance().getInterstitialCallback()) {
                    CommonFunction.onAdsInterstitialReady();
                }
            }
        }

        /**
         * Clearing loaded stops a second show of the same ad while this one plays.
         */
        @Override
        public void onShown(@NonNull NendAdVideo nendAdVideo) {
            loaded = false;
            showing = true;
            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialStarted();
            }
        }

        /**
         * The remaining listener callbacks are required by the interface and have no effect on
         * state.
         */
        @Override
        public void onCompleted(@NonNull NendAdVideo video) {

        }

        @Override
        public void onInformationClicked(@NonNull NendAdVideo video) {

        }

        @Override
        public void onAdClicked(@NonNull NendAdVideo video) {

        }

        @Override
        public void onStarted(@NonNull NendAdVideo video) {

        }

        @Override
        public void onStopped(@NonNull NendAdVideo video) {

        }
    }

    /**
     * Same state machine as VideoAd, but the board object only exists after the loader reports
     * success.
     */
    private class FullBoardAd implements NendAdFullBoardLoader.Callback, NendAdFullBoard.FullBoardAdListener {
        private int spotId;
        private NendAdFullBoard board;
        private NendAdFullBoardLoader loader;
        private String unitId;
        private boolean rewarded;
        private boolean loading;
        private boolean loaded;
        private boolean showing;
        FullBoardAd(String unitId, int spotId, boolean rewarded) {
            this.rewarded = rewarded;
            loading = false;
            loaded = false;
            showing = false;
            this.unitId = unitId;
            this.spotId = spotId;
            this.board = null;

            Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        load();
                    }
                });
            }
        }

        /**
         * The loader is kept so requestLoad() can reuse it for later loads.
         */
        private void load() {
            loader = new NendAdFullBoardLoader(SmartApplication.getInstance(), spotId, unitId);

            loading = true;

            loader.loadAd(this);
        }

        /**
         * Same guard as VideoAd.reloadIfNeeded. A null loader means the ad was never loaded or was
         * released.
         */
        private void requestLoad() {
            if (loader == null || loading || loaded || showing) {
                return;
            }

            loading = true;
            loader.loadAd(this);
        }

        public int getSpotId() {
            return spotId;
        }

        public boolean isReady() {
            // The board is only set by onSuccess, so until the first load succeeds loaded stays
            // false; a failed first load is requested again here once its minute has passed.
            if (loader == null) {
                return false;
            }

            boolean ret = false;
            requestLoad();
            if (loaded && !showing) {
                ret = true;
            }

            return ret;
        }

        /**
         * Unlike VideoAd, nothing is handed back to the SDK. The references are only dropped.
         */
        public void release() {
            board = null;
            loader = null;
        }

        public void show(boolean rewarded) {
            this.rewarded = rewarded;
            if (isReady()) {
                Activity activity = SmartApplication.getInstance().getActivity();
                if (activity != null) {
                    CommonFunction.getInstance().setAppSessionLock(true);
                    // Shown directly on the caller's thread, without the runOnUiThread post the
                    // video path uses.
                    board.show(activity);
                }
            } else {
                if (CommonFunction.getInstance().getInterstitialCallback()) {
                    CommonFunction.onAdsInterstitialFailed();
                }
            }
        }

        @Override
        public void onSuccess(NendAdFullBoard nendAdFullBoard) {
            // Each success replaces the board and registers this object as its listener, so the
            // dismiss and show callbacks reach it.
            board = nendAdFullBoard;
            board.setAdListener(this);
            loading = false;
            loaded = true;
            if (rewarded) {
                if (CommonFunction.getInstance().getInterstitialCallback()) {
                    CommonFunction.onAdsInterstitialReady();
                }
            }
        }

        /**
         * Follows the same one-minute back-off as VideoAd.onFailedToLoad: loading stays true until
         * the timer clears it.
         */
        @Override
        public void onFailure(NendAdFullBoardLoader.FullBoardAdError fullBoardAdError) {
            loaded = false;
            // allow a new load only after one minute
            new CountDownTimer(60000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    loading = false;
                }
            }.start();
        }

        @Override
        public void onClickAd(NendAdFullBoard nendAdFullBoard) {

        }

        /**
         * Reward and close are reported in the same order as VideoAd.onClosed, then the lock is
         * released and a new load is requested.
         */
        @Override
        public void onDismissAd(NendAdFullBoard nendAdFullBoard) {
            if (rewarded) {
                if (CommonFunction.getInstance().getInterstitialCallback()) {
                    CommonFunction.onAdsInterstitialReward();
                }
            }
            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialClosed();
            }

            showing = false;
            CommonFunction.getInstance().setAppSessionLock(false);

            requestLoad();
        }

        /**
         * Clearing loaded means the dismissed board cannot be shown again. A new one arrives
         * through onSuccess.
         */
        @Override
        public void onShowAd(NendAdFullBoard nendAdFullBoard) {
            loaded = false;
            showing = true;
            if (CommonFunction.getInstance().getInterstitialCallback()) {
                CommonFunction.onAdsInterstitialStarted();
            }
        }
    }
}
