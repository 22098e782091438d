// Stand-in for AdMob's MobileAds (com.google.android.gms.ads): initialize reports completion on the main
// looper; setRequestConfiguration records the configuration. Nothing is fetched. A test's own call to
// setTestLoadFailures makes the next loads fail, as loads fail when no ad can be had; one to setTestShowFailures
// makes the next interstitial shows fail, as a show fails when the app is not in front.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;
    private static int failingLoads;
    private static int failingLoadCode;
    private static int failingShows;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        // Only stored; nothing here reads it, while AdMob applies it to every later ad request.
        requestConfiguration = configuration;
    }

    /** Test switch: the next count loads fail with the given error code. */
    public static void setTestLoadFailures(int count, int errorCode) {
        failingLoads = count;
        failingLoadCode = errorCode;
    }

    /** The error the next load fails with under the test switch, or null. */
    public static LoadAdError nextTestLoadError() {
        if (failingLoads == 0) {
            return null;
        }
        failingLoads--;
        return new LoadAdError(failingLoadCode, "test load failure");
    }

    /** Test switch: the next count interstitial shows fail. */
    public static void setTestShowFailures(int count) {
        failingShows = count;
    }

    /** Whether the next show fails under the test switch. */
    public static boolean nextTestShowFails() {
        if (failingShows == 0) {
            return false;
        }
        failingShows--;
        return true;
    }
}
