/*
 * Acts as the one facade through which the game engine's native side reaches Android services: ad
 * networks, billing, store review, Play Games, notifications, sharing, login, consent dialogs and
 * device queries. Most public methods hand their arguments straight to a manager singleton, and
 * the static native methods carry results back into native code. The boolean flags are set from
 * outside; inside this class only the common flag is read, and it decides whether validation,
 * alert and consent results are reported through onCommonCallback. Activity lifecycle hooks fan
 * pause, resume and destroy out to the ad managers, while initInstance loads the cached
 * advertising id and starts a background refresh.
 */
package com.dorsatro.gameengine;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.dorsatro.puzzlehero.SmartApplication;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.u2mob.magicdefender.gp.global.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.axmol.lib.AxmolEngine;
import org.json.JSONObject;

import share.GameShareManager;

/**
 * Singleton: the private constructor forces every caller through getInstance, so all flags and the
 * advertising id are shared state for the whole process.
 */
public class CommonFunction
{
    /**
     * Request code attached to the storage permission request in grantPermissionReadExternal, so
     * the activity's permission result can be matched to it.
     */
    private final int REQUEST_READ_EXTERNAL_STORAGE = 1001;

    /**
     * Guards initInstance so the cached id read and the background id lookup happen at most once
     * per instance.
     */
    private boolean _inited = false;

    /**
     * Created lazily by getInstance; AdvertisingIdTask writes into this instance directly when it
     * finishes, which works because initInstance, the only place that starts the task, already
     * runs on an existing instance.
     */
    private static CommonFunction _instance;
    /**
     * Preference key under which the advertising id is cached, so a previous launch's value is
     * available before the background lookup completes.
     */
    private final String KEY_ADID = "ADID";

    private static final String TAG = "CommonFunction";

    /**
     * While true, setAppSession ignores every change, freezing _appSession at whatever value it
     * held when the lock was set.
     */
    private boolean _appSessionLock = false;
    /**
     * Starts true and is cleared by onStop unless the session lock is on; only setAppSession(true)
     * can set it back.
     */
    private boolean _appSession = true;
    /**
     * This flag and the ones below are only stored and returned by their setters and getters here;
     * of them, only this one is read inside this class.
     */
    private boolean _commonCallback = false;
    private boolean _networkCallback = false;
    private boolean _interstitialCallback = false;
    private boolean _videoCallback = false;
    private boolean _facebookCallback = false;
    private boolean _storePurchaseCallback = false;
    private boolean _gamePlayCallback = false;
    private boolean _storeReviewCallback = false;

    /**
     * Empty until initInstance loads the cached value, then replaced when AdvertisingIdTask
     * finishes; an empty string also results when tracking is limited or the lookup fails.
     */
    private String _adid = "";

    /**
     * Synchronized so two threads making the first call at the same moment cannot each create an
     * instance.
     */
    public static synchronized CommonFunction getInstance()
    {
        if (_instance == null)
            _instance = new CommonFunction();
        return _instance;
    }

    private CommonFunction()
    {

    }

    /**
     * Native methods are implemented in the engine's native library; calling any of them before
     * that library is loaded throws UnsatisfiedLinkError. The name/id pair carries results such as
     * "InAppPurchaseValidate", "UserConsent" and "SocialMedia" from this class.
     */
    public static native void onCommonCallback(String name, String id);
    public static native void onAdsVideoReady();
    public static native void onAdsVideoStarted();
    public static native void onAdsVideoClosed();
    public static native void onAdsVideoFailed();
    public static native void onAdsVideoReward();
    public static native void onAdsInterstitialReady();
    public static native void onAdsInterstitialStarted();
    public static native void onAdsInterstitialClosed();
    public static native void onAdsInterstitialFailed();
    public static native void onAdsInterstitialReward();
    public static native void onFacebookCallback(int callbackId);
    public static native void onNetworkConnection(boolean status, String type);
    public static native void onStorePurchaseRestoreCompleted(boolean success, String message);
    public static native void onStorePurchaseCanceled(String id);
    public static native void onStorePurchaseFailed(String id, String message);
    public static native void onStorePurchaseCompleted();
    public static native void onStorePurchased(String json);
    public static native void onStorePurchaseRestored(String id, String purchaseData);
    public static native void onStoreProductsRefreshFailed(String message);
    public static native void onStoreProductsRefreshed(String json);
    public static native void onStoreReviewed();
    public static native void onStoreReviewFailed(String message);
    public static native void onGamePlayDataLoaded(String name, String contents, long modifiedTime, byte[] data, int errCode);
    public static native void onGamePlayDataLoadFailed(String name, int errCode, String message);
    public static native void onGamePlayDataSaved(String name);
    public static native void onGamePlayDataSaveFailed(String name, int errCode, String message);
    public static native void onGamePlayScoreSubmitted(String leaderboardId, long score, boolean isNewBest, boolean isCompleted, boolean isOverwritten);
    public static native void onGamePlayScoreRetrieved(String leaderboardId, int span, int collection, long score);
    public static native void onGamePlayScoreRetrieveFailed(String leaderboardId, int span, int collection, int errCode, String message);
    public static native void onGamePlayProgressSubmitted(String achievementId, double progress);
    public static native void onGamePlayProgressCompleted(String achievementId);
    public static native void onGamePlayProgressReset();
    public static native void onGamePlayConnectionChanged(int connStatus, String message);
    public static native void onGamePlayRankRetrieved(String leaderboardId, long rank);
    public static native void onGamePlayRankRetrieveFailed(String leaderboardId, int errCode, String message);

    /**
     * Shows, on the UI thread, a dialog whose message is the given string resource and whose
     * single button opens this app's system settings page, where a denied permission can be
     * granted; nothing is shown when no activity is attached.
     */
    private void showNoPermissionDialog(@StringRes int id)
    {
        Activity activity = SmartApplication.getInstance().getActivity();

        if (activity != null)
        {
            // AlertDialog must be built and shown on the UI thread, so the work is posted there,
            // since the caller may be on the engine thread.
            activity.runOnUiThread(() ->
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                AlertDialog dialog;

                builder.setTitle(R.string.request_permission);
                builder.setMessage(id);

                builder.setPositiveButton(R.string.settings, (dialog1, which) ->
                {
                    Intent intent = new Intent();

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package" scheme URI selects this app's own details page in system
                    // settings rather than the general settings list.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));

                    activity.startActivity(intent);
                });

                dialog = builder.create();
                dialog.show();
            });
        }
    }

    /**
     * Forwards the check; results come back through onNetworkConnection as reported by
     * NetworkChecker.
     */
    public void checkNetworkConnection(String name)
    {
        NetworkChecker.getInstance().checkNetworkConnection(name);
    }

    public void setStoreReviewCallback(boolean status)
    {
        _storeReviewCallback = status;
    }

    public boolean getStoreReviewCallback()
    {
        return _storeReviewCallback;
    }

    public String getStorePurchasePublicKey()
    {
        return "YOUR_STORE_PURCHASE_PUBLIC_KEY";
    }

    public void setStorePurchaseCallback(boolean status)
    {
        _storePurchaseCallback = status;
    }

    public boolean getStorePurchaseCallback()
    {
        return _storePurchaseCallback;
    }

    /**
     * Billing configuration arrives as a JSON string from the engine and is handed over unparsed.
     */
    public void initStorePurchase(String configJson)
    {
        BillingManager.getInstance().initialize(configJson);
    }

    /**
     * Registers the validation listener on the application object, not the activity, so it is
     * independent of which activity is showing. Success reports ("InAppPurchaseValidate",
     * "success"), failure reports the error text as the id, and both are sent only while the
     * common flag is true.
     */
    public void setInAppPurchaseValidateCallback()
    {
        SmartApplication application = SmartApplication.getInstance();

        AppsFlyerLib.getInstance().registerValidatorListener(application, new AppsFlyerInAppPurchaseValidatorListener()
        {
            @Override
            public void onValidateInApp()
            {
                if (CommonFunction.getInstance().getCommonCallback())
                    CommonFunction.onCommonCallback("InAppPurchaseValidate", "success");
            }

            @Override
            public void onValidateInAppFailure(String error)
            {
                if (CommonFunction.getInstance().getCommonCallback())
                    CommonFunction.onCommonCallback("InAppPurchaseValidate", error);
            }
        });
    }

    public void initStoreReview(String value)
    {
        StoreReviewManager.getInstance().setPackageName(value);
    }

    public void openStoreReview()
    {
        StoreReviewManager.getInstance().openPlayStore();
    }

    public void requestStoreReview()
    {
        StoreReviewManager.getInstance().requestReview();
    }

    public void purchaseStoreProduct(String productId)
    {
        BillingManager.getInstance().startPurchase(productId);
    }

    public void refreshStoreProducts()
    {
        BillingManager.getInstance().queryProductDetails();
    }

    public void restoreStorePurchases()
    {
        BillingManager.getInstance().restorePurchases();
    }

    /**
     * Reports payment ability as BillingManager's billing readiness, so it is false until billing
     * setup has completed.
     */
    public boolean canStoreMakePayments()
    {
        return BillingManager.getInstance().isBillingReady();
    }

    public void setNetworkCallback(boolean status)
    {
        _networkCallback = status;
    }

    public boolean getNetworkCallback()
    {
        return _networkCallback;
    }

    public void initIronSource(String appKey)
    {
        IronSourceAds.getInstance().init(appKey);
    }

    public void createIronSourceInterstitial()
    {
        IronSourceAds.getInstance().initInterstitial();
    }

    public void createIronSourceVideo()
    {
        IronSourceAds.getInstance().initRewardedVideo();
    }

    public boolean isIronSourceInterstitialReady()
    {
        return IronSourceAds.getInstance().isInterstitialReady();
    }

    public boolean isIronSourceVideoReady()
    {
        return IronSourceAds.getInstance().isRewardedVideoReady();
    }

    public void showIronSourceInterstitial(String instanceId, boolean autoLoad)
    {
        IronSourceAds.getInstance().showInterstitial(instanceId, autoLoad);
    }

    public void showIronSourceVideo(String instanceId)
    {
        IronSourceAds.getInstance().showRewardedVideo(instanceId);
    }

    public void createIronSourceBanner(int bannerSize, String instanceId, float top, float bottom, float left, float right, float portraitWidth, float portraitHeight, float landscapeWidth, float landscapeHeight)
    {
        IronSourceAds.getInstance().addBanner(bannerSize, instanceId, top, bottom, left, right, portraitWidth, portraitHeight, landscapeWidth, landscapeHeight);
    }

    public void showIronSourceBanner(int bannerId)
    {
        IronSourceAds.getInstance().showBanner(bannerId);
    }

    public void hideIronSourceBanner(int bannerId)
    {
        IronSourceAds.getInstance().hideBanner(bannerId);
    }

    public void createAppLovinInterstitial(boolean autoLoad)
    {

    }

    public void createAppLovinVideo()
    {

    }

    public boolean isAppLovinInterstitialReady()
    {
        return false;
    }

    public boolean isAppLovinVideoReady()
    {
        return false;
    }

    public void showAppLovinInterstitial(boolean autoLoad)
    {

    }

    public void showAppLovinVideo()
    {

    }

    public void createAppLovinBanner(int i, float top, float bottom, float left, float right, float portraitWidth, float portraitHeight, float landscapeWidth, float landscapeHeight)
    {

    }

    public void showAppLovinBanner(int i)
    {

    }

    public void hideAppLovinBanner(int i)
    {

    }

    public void createAdfurikunVideo(String mediaId)
    {

    }

    public void createAdfurikunInterstitial(String mediaId, boolean akuRecovery)
    {

    }

    public void createAdfurikunNativeVideo(String mediaId, float top, float bottom, float left, float right, float portraitWidth, float portraitHeight, float landscapeWidth, float landscapeHeight)
    {

    }

    public boolean isAdfurikunVideoReady()
    {
        return false;
    }

    public boolean isAdfurikunInterstitialReady(String mediaId)
    {
        return false;
    }

    public void showAdfurikunVideo()
    {

    }

    public void showAdfurikunInterstitial(String mediaId, boolean akuRecovery)
    {

    }

    public void showAdfurikunNativeVideo()
    {

    }

    public void hideAdfurikunNativeVideo()
    {

    }

    public void createLorlevikVideo(String mediaId, String spotId)
    {
        // A video unit is identified by both a media id and a spot id; the same spot id is what
        // later readiness checks pass.
        LorlevikAdManager.getInstance().setLorlevikUnit(mediaId, spotId);
    }

    public void createLorlevikInterstitial(String mediaId, String spotId, boolean akuRecovery)
    {
        LorlevikAdManager.getInstance().addRewardSlot(mediaId, spotId, akuRecovery);
    }

    public boolean isLorlevikVideoReady()
    {
        return LorlevikAdManager.getInstance().isLorlevikReady();
    }

    public boolean isLorlevikInterstitialReady(String spotId)
    {
        return LorlevikAdManager.getInstance().isRewardReady(spotId);
    }

    public void showLorlevikVideo()
    {
        LorlevikAdManager.getInstance().showLorlevikReward();
    }

    public void showLorlevikInterstitial(String spotId, boolean akuRecovery)
    {
        // Showing is done by enabling automatic showing for the spot, so the ad appears when the
        // manager next has it ready, with the recovery flag forwarded.
        LorlevikAdManager.getInstance().setRewardAutoShow(spotId, akuRecovery);
    }

    public void createAdmobNative()
    {

    }

    public void createAdmobInterstitial(String unitId, boolean autoLoad)
    {
        AdMobManager.getInstance().addInterstitial(unitId, autoLoad);
    }

    public void createAdmobVideo(String unitId)
    {
        AdMobManager.getInstance().setRewardedUnitId(unitId);
    }

    public boolean isAdmobInterstitialReady(String unitId)
    {
        return AdMobManager.getInstance().isInterstitialReady(unitId);
    }

    public boolean isAdmobVideoReady()
    {
        return AdMobManager.getInstance().isRewardedReady();
    }

    public void showAdmobInterstitial(String unitId, boolean autoLoad)
    {
        AdMobManager.getInstance().showInterstitial(unitId, autoLoad);
    }

    public void showAdmobVideo()
    {
        AdMobManager.getInstance().showRewarded();
    }

    public void showAdMobTestSuite(String unitId)
    {

    }

    public void createAdmobBanner(int i, String unitId, float top, float bottom, float left, float right, float portraitWidth, float portraitHeight, float landscapeWidth, float landscapeHeight)
    {
        AdMobManager.getInstance().addBanner(i, unitId, top, bottom, left, right, portraitWidth, portraitHeight, landscapeWidth, landscapeHeight);
    }

    public void showAdmobBanner(int i)
    {
        AdMobManager.getInstance().showBanner(i);
    }

    public void hideAdmobBanner(int i)
    {
        AdMobManager.getInstance().hideBanner(i);
    }

    public void initImobile(String mediaId, String spotId)
    {
        ImobileAds.getInstance().init(mediaId, spotId);
    }

    public void createImobile(String spotId, boolean autoLoad)
    {
        ImobileAds.getInstance().addSpot(spotId, autoLoad);
    }

    public boolean isImobileReady(String spotId)
    {
        return ImobileAds.getInstance().isSpotReady(spotId);
    }

    public void showImobile(String spotId, boolean autoLoad)
    {
        // Showing an i-mobile spot is expressed as turning its reward flag on with the autoLoad
        // value.
        ImobileAds.getInstance().setSpotRewardEnabled(spotId, autoLoad);
    }

    public void createAnyThinkInterstitial(String placementId, boolean autoLoad)
    {
        AdManager2.getInstance().addInterstitialSlot(placementId, autoLoad);
    }

    public void createAnyThinkVideo(String placementId)
    {
        AdManager2.getInstance().createRewardVideoSlot(placementId);
    }

    public void createAnyThinkBanner(int i, String placementId, float top, float bottom, float left, float right, float portraitWidth, float portraitHeight, float landscapeWidth, float landscapeHeight, boolean autoLoad)
    {
        AdManager2.getInstance().addSlot(i, placementId, top, bottom, left, right, portraitWidth, portraitHeight, landscapeWidth, landscapeHeight, autoLoad);
    }

    public boolean isAnyThinkInterstitialReady(String placementId)
    {
        return AdManager2.getInstance().isInterstitialReady(placementId);
    }

    public boolean isAnyThinkVideoReady()
    {
        return AdManager2.getInstance().isRewardVideoReady();
    }

    public void showAnyThinkInterstitial(String placementId, boolean autoLoad)
    {
        AdManager2.getInstance().showInterstitial(placementId, autoLoad);
    }

    public void showAnyThinkVideo()
    {
        AdManager2.getInstance().showRewardVideo();
    }

    public void showAnyThinkBanner(int i)
    {
        AdManager2.getInstance().showAd(i);
    }

    public void hideAnyThinkBanner(int i)
    {
        AdManager2.getInstance().hideAd(i);
    }

    /**
     * Spot ids arrive as strings from the engine but the manager needs an int; a non-numeric id
     * such as "abc" makes parseInt throw and the board is silently not created.
     */
    public void createNendFullBoard(String apiKey, String spotId, boolean autoLoad)
    {
        try
        {
            int sp = Integer.parseInt(spotId);

            AdManager.getInstance().addFullBoard(apiKey, sp, autoLoad);
        }
        catch (NumberFormatException e)
        {
        }
    }

    /**
     * On a non-numeric spot id this does not return false directly; it asks the manager about spot
     * -1, so the answer depends on how the manager treats that id.
     */
    public boolean isNendFullBoardReady(String spotId)
    {
        try
        {
            int sp = Integer.parseInt(spotId);
            return AdManager.getInstance().isFullBoardReady(sp);
        }
        catch (NumberFormatException e)
        {
        }
        return AdManager.getInstance().isFullBoardReady(-1);
    }

    public void showNendFullBoard(String spotId, boolean autoLoad)
    {
        try
        {
            int sp = Integer.parseInt(spotId);
            AdManager.getInstance().showFullBoard(sp, autoLoad);
        }
        catch (NumberFormatException e)
        {
        }
    }

    /**
     * Both spot ids must parse; if either fails, for example playerSpotId "" with spotId "123",
     * nothing is registered at all.
     */
    public void createNendInterstitialVideo(String apiKey, String spotId, String playerApiKey, String playerSpotId, boolean autoLoad)
    {
        try
        {
            int sp = Integer.parseInt(spotId);
            int playerSp = Integer.parseInt(playerSpotId);

            AdManager.getInstance().addInterstitialVideo(apiKey, sp, playerApiKey, playerSp, autoLoad);
        }
        catch (NumberFormatException e)
        {
        }
    }

    /**
     * As with the full board check, an unparsable spot id is replaced by -1 and the manager
     * decides the answer.
     */
    public boolean isNendInterstitialVideoReady(String spotId)
    {
        try
        {
            int sp = Integer.parseInt(spotId);
            return AdManager.getInstance().isVideoReady(sp);
        }
        catch (NumberFormatException e)
        {
        }
        return AdManager.getInstance().isVideoReady(-1);
    }

    /**
     * Non-numeric spot ids are dropped without feedback, so no video shows and no callback is
     * raised here.
     */
    public void showNendInterstitialVideo(String spotId, boolean autoLoad)
    {
        try
        {
            int sp = Integer.parseInt(spotId);
            AdManager.getInstance().showVideo(sp, autoLoad);
        }
        catch (NumberFormatException e)
        {
        }
    }

    public void initYomob(String mediaId)
    {

    }

    public void createYomobInterstitial(String mediaId, String mediaUrl, boolean adRecovery)
    {

    }

    public void createYomobVideo(String mediaId)
    {

    }

    public boolean isYomobInterstitialReady()
    {
        return false;
    }

    public boolean isYomobVideoReady()
    {
        return false;
    }

    public void showYomobInterstitial(boolean adRecovery)
    {

    }

    public void showYomobVideo()
    {

    }

    public void showYomobTestView()
    {

    }

    public void createYomobBanner(int i, String mediaId, float top, float bottom, float left, float right, float portraitWidth, float portraitHeight, float landscapeWidth, float landscapeHeight)
    {

    }

    public void showYomobBanner(int i)
    {

    }

    public void hideYomobBanner(int i)
    {

    }

    public void setCommonCallback(boolean status)
    {
        _commonCallback = status;
    }

    public boolean getCommonCallback()
    {
        return _commonCallback;
    }

    public void setVideoCallback(boolean status)
    {
        _videoCallback = status;
    }

    public boolean getVideoCallback()
    {
        return _videoCallback;
    }

    public void setInterstitialCallback(boolean status)
    {
        _interstitialCallback = status;
    }

    public boolean getInterstitialCallback()
    {
        return _interstitialCallback;
    }

    public void createAdGenerationBanner(int type, String sdkIndex, float top, float bottom, float left, float right, float portraitWidth, float portraitHeight, float landscapeWidth, float landscapeHeight, boolean autoLoad)
    {
        // The sdkIndex string and layout margins go unchanged to the native ad manager, which owns
        // the slot keyed by type.
        NativeAdManager.getInstance().addSlot(type, sdkIndex, top, bottom, left, right, portraitWidth, portraitHeight, landscapeWidth, landscapeHeight, autoLoad);
    }

    public void showAdGenerationBanner(int type)
    {
        NativeAdManager.getInstance().showSlot(type);
    }

    public void hideAdGenerationBanner(int type)
    {
        NativeAdManager.getInstance().hideSlot(type);
    }

    public void initAdGeneration()
    {
        NativeAdManager.getInstance().init();
    }

    public void createMintegralInterstitial(String appKey, String placementId, boolean autoLoad)
    {
        AdManager3.getInstance().createInterstitial(appKey, placementId, autoLoad);
    }

    public boolean isMintegralInterstitialReady()
    {
        return AdManager3.getInstance().isInterstitialReady();
    }

    public void showMintegralInterstitial(boolean autoLoad)
    {
        AdManager3.getInstance().showInterstitial(autoLoad);
    }

    public void createMintegralVideo(String appKey, String placementId)
    {
        AdManager3.getInstance().createRewardVideo(appKey, placementId);
    }

    public boolean isMintegralVideoReady()
    {
        return AdManager3.getInstance().isRewardVideoReady();
    }

    public void showMintegralVideo()
    {
        AdManager3.getInstance().showRewardVideo();
    }

    public void createMintegralBanner(int i, String adUnitId, String placementId, float top, float bottom, float left, float right, float portraitWidth, float portraitHeight, float landscapeWidth, float landscapeHeight)
    {
        AdManager3.getInstance().addBanner(i, adUnitId, placementId, top, bottom, left, right, portraitWidth, portraitHeight, landscapeWidth, landscapeHeight);
    }

    public void showMintegralBanner(int i)
    {
        AdManager3.getInstance().showBanner(i);
    }

    public void hideMintegralBanner(int i)
    {
        AdManager3.getInstance().hideBanner(i);
    }

    public void logIAP(String productId, String currency, String amount, float price, String receipt)
    {

    }

    public void initGamePlay(String value)
    {
        GooglePlayGamesManager.getInstance().initialize(value);
    }

    public void signInGamePlay()
    {
        GooglePlayGamesManager.getInstance().signIn();
    }

    public void signOutGamePlay()
    {
        GooglePlayGamesManager.getInstance().signOut();
    }

    public boolean isGamePlaySignedIn()
    {
        return GooglePlayGamesManager.getInstance().isAuthenticated();
    }

    public void loadGamePlayCloudData(String id)
    {
        GooglePlayGamesManager.getInstance().loadSavedGame(id);
    }

    public void saveGamePlayCloudData(String id, byte[] data)
    {
        GooglePlayGamesManager.getInstance().saveGame(id, data);
    }

    public void retrieveGamePlayLeaderboardRank(String id)
    {
        GooglePlayGamesManager.getInstance().loadLeaderboardRank(id);
    }

    /**
     * The manager takes collection before span, so the two ints are passed in swapped order
     * relative to this method's parameters.
     */
    public void retrieveGamePlayLeaderboardScore(String id, int span, int collection, boolean all, int max)
    {
        GooglePlayGamesManager.getInstance().loadLeaderboardScore(id, collection, span, all, max);
    }

    public void submitGamePlayLeaderboardScore(String id, long score)
    {
        GooglePlayGamesManager.getInstance().submitScore(id, score);
    }

    public void showGamePlayLeaderboard(String id)
    {
        GooglePlayGamesManager.getInstance().showLeaderboard(id);
    }

    public void showGamePlayLeaderboards()
    {
        GooglePlayGamesManager.getInstance().showAllLeaderboards();
    }

    /**
     * Progress is passed as a double; how it maps onto incremental or unlocked achievements is
     * decided by the manager.
     */
    public void submitGamePlayAchievementProgress(String id, double progress)
    {
        GooglePlayGamesManager.getInstance().setAchievementProgress(id, progress);
    }

    public void showGamePlayAchievements()
    {
        GooglePlayGamesManager.getInstance().showAchievements();
    }

    public void resetGamePlayAchievements()
    {
        GooglePlayGamesManager.getInstance().resetAchievements();
    }

    public void showGameCenterSignInError()
    {

    }

    public void setGamePlayCallback(boolean status)
    {
        _gamePlayCallback = status;
    }

    public boolean getGamePlayCallback()
    {
        return _gamePlayCallback;
    }

    public void setFacebookCallback(boolean status)
    {
        _facebookCallback = status;
    }

    public boolean getFacebookCallback()
    {
        return _facebookCallback;
    }

    public void initLorlevik()
    {
        LorlevikAdManager.getInstance().initialize();
    }

    public void initFacebook()
    {
        FacebookLoginManager.getInstance().initialize();
    }

    public void initUserConsent()
    {
        ConsentManager.getInstance().initialize();
    }

    public void initAdmob()
    {
        AdMobManager.getInstance().initialize();
    }

    public void initNetworkTools()
    {
        NetworkChecker.getInstance().initialize();
    }

    public void initAnyThink(String appId, String appKey)
    {
        AdManager2.getInstance().init(appId, appKey);
    }

    /**
     * The manager receives appId first and appKey second, the reverse of this method's parameter
     * order.
     */
    public void initMintegral(String appKey, String appId)
    {
        AdManager3.getInstance().init(appId, appKey);
    }

    public void initAdfurikun()
    {

    }

    public void initAppLovin()
    {

    }

    public void initNend()
    {
        AdManager.getInstance().init();
    }

    public void initLoadingIndicator()
    {

    }

    public void showLoadingIndicator(String title)
    {

    }

    public void hideLoadingIndicator()
    {

    }

    /**
     * Deep link source and campaign are stored by AdManager2 as its channel and sub-channel.
     */
    public void setDeepLinkSource(String source)
    {
        AdManager2.getInstance().setChannel(source);
    }

    public void setDeepLinkCampaign(String campaign)
    {
        AdManager2.getInstance().setSubChannel(campaign);
    }

    public void initGameShare()
    {
        GameShareManager.getInstance().init();
    }

    public void setGameShareInfo(String message, String url, String appId, String imagePath)
    {
        GameShareManager.getInstance().setShareInfo(message, url, appId, imagePath);
    }

    public void showGameShareFacebook()
    {

    }

    public void showGameShareTwitter()
    {

    }

    public void showGameShareLine()
    {

    }

    public void showGameShare()
    {
        GameShareManager.getInstance().show();
    }

    public void showGameShareMail(String subject, String content, String path)
    {
        GameShareManager.getInstance().showMail(subject, content, path);
    }

    public void showGameShareInstagram()
    {

    }

    public void showGameShareWeibo()
    {

    }

    /**
     * Looks up the advertising id off the main thread, since getAdvertisingIdInfo blocks on a
     * service call. It yields the id only when the user has not limited ad tracking; a failed
     * lookup or a limited user both yield "", and onPostExecute then caches that result.
     */
    static class AdvertisingIdTask extends AsyncTask<Void, Void, String>
    {
        @Override
        protected String doInBackground(Void... params)
        {
            AdvertisingIdClient.Info adInfo = null;

            try
            {
                // Any exception, such as Play services being missing or unavailable, is logged and
                // leaves adInfo null, which leads to the empty result below.
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SmartApplication.getInstance());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (adInfo != null)
            {
                // With ad tracking limited, the id is withheld and the empty string is returned
                // instead.
                if (adInfo.isLimitAdTrackingEnabled() == false)
                    return adInfo.getId();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String adid)
        {
            super.onPostExecute(adid);
            // onPostExecute runs on the main thread; an empty result here overwrites a previously
            // cached id both in memory and in preferences.
            _instance._adid = adid;

            // apply writes asynchronously, and the next initInstance reads this value back as the
            // starting id.
            PreferenceManager.getDefaultSharedPreferences(SmartApplication.getInstance()).edit().putString(_instance.KEY_ADID, adid).apply();
        }
    }

    /**
     * Synchronizes on the instance so two concurrent calls cannot both pass the _inited check.
     * Order matters: the cached id is read before the task starts, so getADID returns the last
     * known value while the fresh lookup is still running.
     */
    public void initInstance()
    {
        synchronized (this)
        {
            if (_inited)
                return;

            NotificationScheduler.getInstance().loadState();

            Context ctx = SmartApplication.getInstance();

            _adid = PreferenceManager.getDefaultSharedPreferences(ctx).getString(KEY_ADID, "");

            new AdvertisingIdTask().execute();

            _inited = true;
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {

    }

    public void onSaveInstanceState(Bundle outState)
    {

    }

    public void onStart()
    {

    }

    /**
     * Marks the app session as ended when the activity stops, unless the session lock is set.
     */
    public void onStop()
    {
        setAppSession(false);
    }

    /**
     * Pauses each ad manager's views; onResume below resumes the same five managers in the same
     * order.
     */
    public void onPause()
    {
        NativeAdManager.getInstance().pauseAll();
        AdMobManager.getInstance().pauseAll();
        ImobileAds.getInstance().onPause();
        IronSourceAds.getInstance().onPause();
        AdManager3.getInstance().pauseNativeAds();
    }

    public void onResume()
    {
        NativeAdManager.getInstance().resumeAll();
        AdMobManager.getInstance().resumeAll();
        ImobileAds.getInstance().onResume();
        IronSourceAds.getInstance().onResume();
        AdManager3.getInstance().resumeNativeAds();
    }
    /**
     * Set true to stop lifecycle events from changing the session flag, and false to let them
     * change it again.
     */
    public void setAppSessionLock(boolean status)
    {
        _appSessionLock = status;
    }
    public void setAppSession(boolean status)
    {
        if (_appSessionLock == true )
        {
            return;
        }

        _appSession = status;
    }

    public boolean getAppSession()
    {
        return _appSession;
    }

    /**
     * Releases ad resources when the activity is destroyed; IronSource and AnyThink are paused in
     * onPause but are not torn down here.
     */
    public void onDestroy()
    {
        NativeAdManager.getInstance().stopAll();
        AdMobManager.getInstance().releaseAll();
        ImobileAds.getInstance().onActivityDestroy();
        AdManager3.getInstance().destroyBanners();
        AdManager.getInstance().destroy();
    }

    /**
     * Every activity result is given to both the share and Facebook login managers, so each sees
     * request codes meant for the other.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        GameShareManager.getInstance().onActivityResult(requestCode, resultCode, data);

        FacebookLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

    }

    /**
     * Shows a dialog on the UI thread. When both cancel and defaultButton are empty, it shows only
     * a Cancel button taken from app resources. Otherwise each non-empty label adds its button,
     * and the positive button opens value as a URI with ACTION_VIEW. For example, key
     * "SocialMedia", cancel "" and defaultButton "Follow" show only Follow, which reports
     * ("SocialMedia", "1") when the common flag is set and then opens the link.
     */
    public void showAlert(String key, String title, String message, String cancel, String defaultButton, String value)
    {
        Activity activity = SmartApplication.getInstance().getActivity();

        if (activity != null)
        {
            activity.runOnUiThread(() ->
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                AlertDialog dialog;

                builder.setTitle(title);
                builder.setMessage(message);

                if (TextUtils.isEmpty(cancel) && TextUtils.isEmpty(defaultButton))
                {
                    builder.setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.cancel());
                }
                else
                {
                    if (!TextUtils.isEmpty(cancel))
                        builder.setNegativeButton(cancel, (dialog1, which) -> dialog1.cancel());

                    if (!TextUtils.isEmpty(defaultButton))
                    {
                        builder.setPositiveButton(defaultButton, (d, w) ->
                        {
                            // Only the "SocialMedia" key is reported; any other key just opens the
                            // URI without a callback.
                            if (getInstance().getCommonCallback() && key.equals("SocialMedia"))
                                onCommonCallback(key, "1");

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(value));
                            activity.startActivity(intent);
                        });
                    }
                }

                dialog = builder.create();
                dialog.show();
            });
        }
    }

    /**
     * Asks for consent on the UI thread and reports "1" for agree or "0" for disagree under
     * "UserConsent" when the common flag is set; nothing is stored here, as storing is
     * setUserConsent's job.
     */
    public void showUserConsentDialog(String title, String message, String agree, String disagree)
    {
        Activity activity = SmartApplication.getInstance().getActivity();

        if (activity != null)
        {
            activity.runOnUiThread(() ->
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                AlertDialog dialog;

                builder.setTitle(title);
                builder.setMessage(message);

                builder.setPositiveButton(agree, (d, w) ->
                {
                    if (getInstance().getCommonCallback())
                        onCommonCallback("UserConsent", "1");
                });
                builder.setNegativeButton(disagree, (d, w) ->
                {
                    if (getInstance().getCommonCallback())
                        onCommonCallback("UserConsent", "0");
                });

                dialog = builder.create();
                // Not cancelable, so back and outside taps cannot dismiss it without one of the
                // two answers.
                dialog.setCancelable(false);
                dialog.show();
            });
        }
    }

    public void setUserConsent(boolean allowed)
    {
        ConsentManager.getInstance().setConsentGiven(allowed);
    }

    /**
     * Caps the model name at 25 characters; a 30-character model keeps its first 25, and shorter
     * names are returned unchanged.
     */
    public String getModelName()
    {
        String name = android.os.Build.MODEL;

        if (name.length() >= 25)
        {
            name = name.substring(0, 25);
        }

        return name;
    }

    public String getOSVersion()
    {
        return String.valueOf(android.os.Build.VERSION.RELEASE);
    }

    /**
     * Returns total device RAM in MiB, or 0 when the activity service is unavailable. For example,
     * totalMem of 4,294,967,296 bytes divided by 1,048,576 gives 4096.
     */
    public int getMemorySize()
    {
        Context ctx = SmartApplication.getInstance();

        ActivityManager manager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = null;
        int memory = 0;

        if (manager != null)
        {
            memoryInfo = new ActivityManager.MemoryInfo();

            manager.getMemoryInfo(memoryInfo);

            memory = (int)(memoryInfo.totalMem / (1024 * 1024));
        }

        return memory;
    }

    /**
     * Whole seconds since the Unix epoch; the division truncates, so 12,999 ms becomes 12.
     */
    public long getCurrentTime()
    {
        return System.currentTimeMillis() / 1000;
    }

    public String getGamePlayId()
    {
        return GooglePlayGamesManager.getInstance().getPlayerId();
    }

    /**
     * Taken from the default locale's region, which can be an empty string when the locale has no
     * country set.
     */
    public String getCountryCode()
    {
        return Locale.getDefault().getCountry();
    }

    /**
     * Can be empty or a previous launch's cached value until AdvertisingIdTask has finished.
     */
    public String getADID()
    {
        return _adid;
    }

    /**
     * SharedPreferences getのJson形式
     */
    public String getSavedDataJsonString()
    {
        // Reads the private "Cocos2dxPrefsFile" preferences through the current activity, so an
        // activity must be attached; every stored key becomes one member of the returned JSON
        // object.
        SharedPreferences prefs = SmartApplication.getInstance().getActivity().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        Map<String, ?> all = prefs.getAll();

        return new JSONObject(all).toString();
    }

    /**
     * Puts the text on the clipboard from the UI thread; any failure, such as a missing clipboard
     * service, is swallowed so the game keeps running.
     */
    public void copyTextToClipboard(String text)
    {
        Activity activity = SmartApplication.getInstance().getActivity();

        if (activity != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The text serves as both the clip's label and its content.
                        ClipData clip = ClipData.newPlainText(text, text);

                        clipboard.setPrimaryClip(clip);
                    }
                    catch (Exception e)
                    {

                    }
                }
            });
        }
    }

    public boolean registerNotification()
    {
        return NotificationScheduler.getInstance().registerNotifications();
    }

    public void unregisterNotification()
    {
        NotificationScheduler.getInstance().unregisterNotifications();
    }

    /**
     * Logs the Facebook standard level-achieved event with the level in "fb_level"; nothing is
     * logged when no activity is attached.
     */
    public void logAchieveLevelEvent(String level)
    {
        Activity activity = SmartApplication.getInstance().getActivity();

        if (activity != null)
        {
            AppEventsLogger logger = AppEventsLogger.newLogger(activity);
            Bundle params = new Bundle();

            params.putString("fb_level", level);

            logger.logEvent("fb_mobile_level_achieved", params);
        }
    }

    public void logEvent(String name)
    {

    }

    /**
     * Only ConnectionResult.SUCCESS counts; states such as an update being required or the service
     * being disabled all give false.
     */
    public boolean isGoogleApiAvailable()
    {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SmartApplication.getInstance()) == ConnectionResult.SUCCESS;
    }

    /**
     * Uses the screen size bucket: NORMAL (2) gives false, while LARGE (3) and XLARGE (4) give
     * true.
     */
    public boolean isTablet()
    {
        Configuration configuration = SmartApplication.getInstance().getResources().getConfiguration();

        int size = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Scans the installed packages in a linear search that stops at the first exact match; on
     * newer Android versions the list holds only packages visible to this app.
     */
    public boolean isAppInstalled(String bundleId)
    {
        PackageManager pm = SmartApplication.getInstance().getPackageManager();
        List<PackageInfo> lst = pm.getInstalledPackages(0);
        boolean res = false;

        for (PackageInfo packageInfo : lst)
        {
            // Only a package with exactly this id counts.
            if (packageInfo.packageName.equals(bundleId))
            {
                res = true;

                break;
            }
        }

        return res;
    }

    public String getPackageName()
    {
        return AxmolEngine.getPackageName();
    }

    /**
     * Reads the boolean "trial_build" from this app's manifest meta-data; it defaults to false
     * when the key is absent, and a lookup failure is logged and also gives false.
     */
    public boolean isTrialRelease()
    {
        boolean ret = false;
        Context context = SmartApplication.getInstance();

        try {
            ApplicationInfo appInfo =
                context.getPackageManager().getApplicationInfo(context.getPackageName(),
                                                               PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData;
            ret = bundle.getBoolean("trial_build", false);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Same lookup as isTrialRelease, but for the "china_build" key.
     */
    public boolean isChinaRelease()
    {
        boolean ret = false;
        Context context = SmartApplication.getInstance();

        try {
            ApplicationInfo appInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData;
            // The result defaults to false when the "china_build" key is absent or the manifest
            // has no meta-data at all.
            ret = bundle != null && bundle.getBoolean("china_build", false);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public String getPackageVersion()
    {
        return AxmolEngine.getVersion();
    }

    /**
     * True only when READ_EXTERNAL_STORAGE is granted; both denied and not-yet-asked give false.
     */
    public boolean checkPermissionReadExternal()
    {
        Context ctx = SmartApplication.getInstance();
        int res = ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE);

        return res == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the system permission prompt; the answer reaches the activity's permission callback
     * tagged with REQUEST_READ_EXTERNAL_STORAGE, and no prompt appears when no activity is
     * attached.
     */
    public void grantPermissionReadExternal()
    {
        Activity activity = SmartApplication.getInstance().getActivity();

        if (activity != null)
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_EXTERNAL_STORAGE);
    }

    /**
     * Like the other Nend calls, a non-numeric spot id leaves the interstitial unloaded without
     * any error.
     */
    public void createNendInterstitial(String apiKey, String spotId)
    {
        try
        {
            int sp = Integer.parseInt(spotId);

            AdManager.getInstance().loadInterstitial(apiKey, sp);
        }
        catch (NumberFormatException e)
        {
        }
    }

    /**
     * Takes no spot id; the manager shows whichever interstitial it loaded last.
     */
    public void showNendInterstitial(boolean autoLoad)
    {
        AdManager.getInstance().showInterstitial(autoLoad);
    }

    public boolean checkNotificationPermission()
    {
        return NotificationScheduler.getInstance().notificationsAllowed();
    }

    /**
     * Every field goes to the scheduler unchanged; the title is the same value that
     * isNotificationScheduled and cancelNotification later use as the key.
     */
    public void scheduleNotification(String content, String title, int hour, int minute, boolean hasDailyRepeat, int sec)
    {
        NotificationScheduler.getInstance().scheduleNotification(content, title, hour, minute, hasDailyRepeat, sec);
    }

    public List<Pair<String, String>> getNotificationList()
    {
        return NotificationScheduler.getInstance().getEntries();
    }

    public boolean isNotificationScheduled(String title)
    {
        return NotificationScheduler.getInstance().isScheduled(title);
    }

    /**
     * Cancels by the title used when scheduling, which the scheduler treats as the notification's
     * tag.
     */
    public void cancelNotification(String title)
    {
        NotificationScheduler.getInstance().cancelByTag(title);
    }

    public void cancelAllNotifications()
    {
        NotificationScheduler.getInstance().cancelAll();
    }

    public String getScheduledNotifications()
    {
        return NotificationScheduler.getInstance().dumpEntries();
    }

    public boolean isLoggedInFacebook()
    {
        return FacebookLoginManager.getInstance().isLoggedIn();
    }

    public void loginFacebook()
    {
        FacebookLoginManager.getInstance().login();
    }

    public void logoutFacebook()
    {
        FacebookLoginManager.getInstance().logout();
    }
}
