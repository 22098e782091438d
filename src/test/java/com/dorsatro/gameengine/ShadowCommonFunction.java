/*
 * Shadows CommonFunction under Robolectric. Each @Implementation replaces one of the bridge's
 * static callbacks to the native side and appends the call, as a string, to one shared list. Tests
 * install the shadow with @Config(shadows = ...), call reset() in setup before launching
 * AppActivity, drive the bridge, and then compare calls with the expected strings. The same reset
 * also nulls static singleton fields, so the bridge and its managers are built anew for each test.
 */
package com.dorsatro.gameengine;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import share.GameShareManager;

/**
 * Test helper: stands where the engine's native side would, recording each native callback that
 * CommonFunction sends, as "name" followed by its arguments, e.g. "onCommonCallback GameShare 1".
 */
@Implements(CommonFunction.class)
public class ShadowCommonFunction {

    /**
     * Filled in call order and shared by every test in the sandbox. Tests may also clear it
     * part-way through, to assert only on the calls that follow.
     */
    public static final List<String> calls = new ArrayList<>();

    /**
     * Forgets what an earlier test left behind in this sandbox: the recorded calls and the
     * singletons of the bridge and its managers, so that each test starts the program afresh.
     */
    public static void reset() throws IllegalAccessException {
        // Cleared first, so entries from an earlier test never count toward the next test's
        // assertions.
        calls.clear();
        // The nend library's NetworkChecker is named in full because its simple name is the same
        // as this package's NetworkChecker.
        Class<?>[] singletons = {CommonFunction.class, AdManager.class, AdManager2.class, AdManager3.class,
                AdMobManager.class, BillingManager.class, ConsentManager.class, FacebookLoginManager.class,
                GooglePlayGamesManager.class, ImobileAds.class, IronSourceAds.class, LorlevikAdManager.class,
                NativeAdManager.class, NetworkChecker.class, NotificationScheduler.class, StoreReviewManager.class,
                GameShareManager.class, net.nend.android.internal.networks.NetworkChecker.class};
        for (Class<?> type : singletons) {
            for (Field field : type.getDeclaredFields()) {
                // A field counts as the singleton only if it is static and its type is exactly the
                // class itself. A static CommonFunction field inside CommonFunction is nulled;
                // other static fields, including one typed as a supertype, keep their values.
                if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                    // Access is opened because such fields are usually private. A static final
                    // field would still make set throw IllegalAccessException, which reset passes
                    // up to the test's setup.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Each argument follows the name after a single space, and null prints as "null". For example,
     * ("onNetworkConnection", true, "wifi") gives "onNetworkConnection true wifi", and an empty
     * string leaves a trailing space, as in "onStorePurchaseRestoreCompleted true ".
     */
    private static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name);
        for (Object arg : args)
            call.append(' ').append(arg instanceof byte[] ? Arrays.toString((byte[]) arg) : arg);
        calls.add(call.toString());
    }

    @Implementation
    protected static void onCommonCallback(String name, String id) {
        record("onCommonCallback", name, id);
    }

    @Implementation
    protected static void onAdsVideoReady() {
        record("onAdsVideoReady");
    }

    @Implementation
    protected static void onAdsVideoStarted() {
        record("onAdsVideoStarted");
    }

    @Implementation
    protected static void onAdsVideoClosed() {
        record("onAdsVideoClosed");
    }

    @Implementation
    protected static void onAdsVideoFailed() {
        record("onAdsVideoFailed");
    }

    @Implementation
    protected static void onAdsVideoReward() {
        record("onAdsVideoReward");
    }

    @Implementation
    protected static void onAdsInterstitialReady() {
        record("onAdsInterstitialReady");
    }

    @Implementation
    protected static void onAdsInterstitialStarted() {
        record("onAdsInterstitialStarted");
    }

    @Implementation
    protected static void onAdsInterstitialClosed() {
        record("onAdsInterstitialClosed");
    }

    @Implementation
    protected static void onAdsInterstitialFailed() {
        record("onAdsInterstitialFailed");
    }

    @Implementation
    protected static void onAdsInterstitialReward() {
        record("onAdsInterstitialReward");
    }

    @Implementation
    protected static void onFacebookCallback(int callbackId) {
        record("onFacebookCallback", callbackId);
    }

    @Implementation
    protected static void onNetworkConnection(boolean status, String type) {
        record("onNetworkConnection", status, type);
    }

    @Implementation
    protected static void onStorePurchaseRestoreCompleted(boolean success, String message) {
        record("onStorePurchaseRestoreCompleted", success, message);
    }

    @Implementation
    protected static void onStorePurchaseCanceled(String id) {
        record("onStorePurchaseCanceled", id);
    }

    @Implementation
    protected static void onStorePurchaseFailed(String id, String message) {
        record("onStorePurchaseFailed", id, message);
    }

    @Implementation
    protected static void onStorePurchaseCompleted() {
        record("onStorePurchaseCompleted");
    }

    @Implementation
    protected static void onStorePurchased(String json) {
        record("onStorePurchased", json);
    }

    @Implementation
    protected static void onStorePurchaseRestored(String id, String purchaseData) {
        record("onStorePurchaseRestored", id, purchaseData);
    }

    @Implementation
    protected static void onStoreProductsRefreshFailed(String message) {
        record("onStoreProductsRefreshFailed", message);
    }

    @Implementation
    protected static void onStoreProductsRefreshed(String json) {
        record("onStoreProductsRefreshed", json);
    }

    @Implementation
    protected static void onStoreReviewed() {
        record("onStoreReviewed");
    }

    @Implementation
    protected static void onStoreReviewFailed(String message) {
        record("onStoreReviewFailed", message);
    }

    @Implementation
    protected static void onGamePlayDataLoaded(String name, String contents, long modifiedTime, byte[] data, int errCode) {
        // The data argument takes the byte-array branch, so loaded save data shows up as its
        // bytes.
        record("onGamePlayDataLoaded", name, contents, modifiedTime, data, errCode);
    }

    @Implementation
    protected static void onGamePlayDataLoadFailed(String name, int errCode, String message) {
        record("onGamePlayDataLoadFailed", name, errCode, message);
    }

    @Implementation
    protected static void onGamePlayDataSaved(String name) {
        record("onGamePlayDataSaved", name);
    }

    @Implementation
    protected static void onGamePlayDataSaveFailed(String name, int errCode, String message) {
        record("onGamePlayDataSaveFailed", name, errCode, message);
    }

    @Implementation
    protected static void onGamePlayScoreSubmitted(String leaderboardId, long score, boolean isNewBest, boolean isCompleted, boolean isOverwritten) {
        // The varargs box the booleans and the long, so they print as true or false and as plain
        // decimal digits.
        record("onGamePlayScoreSubmitted", leaderboardId, score, isNewBest, isCompleted, isOverwritten);
    }

    @Implementation
    protected static void onGamePlayScoreRetrieved(String leaderboardId, int span, int collection, long score) {
        record("onGamePlayScoreRetrieved", leaderboardId, span, collection, score);
    }

    @Implementation
    protected static void onGamePlayScoreRetrieveFailed(String leaderboardId, int span, int collection, int errCode, String message) {
        record("onGamePlayScoreRetrieveFailed", leaderboardId, span, collection, errCode, message);
    }

    @Implementation
    protected static void onGamePlayProgressSubmitted(String achievementId, double progress) {
        record("onGamePlayProgressSubmitted", achievementId, progress);
    }

    @Implementation
    protected static void onGamePlayProgressCompleted(String achievementId) {
        record("onGamePlayProgressCompleted", achievementId);
    }

    @Implementation
    protected static void onGamePlayProgressReset() {
        record("onGamePlayProgressReset");
    }

    @Implementation
    protected static void onGamePlayConnectionChanged(int connStatus, String message) {
        record("onGamePlayConnectionChanged", connStatus, message);
    }

    @Implementation
    protected static void onGamePlayRankRetrieved(String leaderboardId, long rank) {
        record("onGamePlayRankRetrieved", leaderboardId, rank);
    }

    @Implementation
    protected static void onGamePlayRankRetrieveFailed(String leaderboardId, int errCode, String message) {
        record("onGamePlayRankRetrieveFailed", leaderboardId, errCode, message);
    }
}
