// Stand-in for AdMob's InterstitialAd (com.google.android.gms.ads.interstitial): load delivers a new ad
// (or a failure, without an ad unit id or under MobileAds' test switch) to the load callback on the main
// looper; show reports shown then dismissed to the FullScreenContentCallback, or a show failure once the ad
// has been shown or under MobileAds' test switch. Nothing is fetched.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private FullScreenContentCallback callback;
    private boolean shown;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback loadCallback) {
        LoadAdError testError = MobileAds.nextTestLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                loadCallback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "no ad unit id"));
            } else if (testError != null) {
                loadCallback.onAdFailedToLoad(testError);
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (shown) {
            post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(0, "the ad has already been shown")));
            return;
        }
        if (MobileAds.nextTestShowFails()) {
            post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(0, "test show failure")));
            return;
        }
        shown = true;
        post(() -> callback.onAdShowedFullScreenContent());
        // Dismissed follows straight after shown here; AdMob reports it only when the user closes
        // the ad.
        post(() -> callback.onAdDismissedFullScreenContent());
    }

    private void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                report.run();
            }
        });
    }
}
