// Stand-in for nend's NendAdInterstitial (net.nend.android): static load and show of an interstitial; a load
// makes one ad ready (on the main looper), a show uses it up.
package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NendAdInterstitial {

    public enum NendAdInterstitialShowResult {
        AD_SHOW_SUCCESS,
        AD_LOAD_INCOMPLETE
    }

    private static int readyAds = 0;

    public static void loadAd(Context context, String apiKey, int spotId) {
        // Loads never fail here, unlike nend's, which request an ad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (NendAdInterstitial.class) {
                    readyAds++;
                }
            }
        });
    }

    public static synchronized NendAdInterstitialShowResult showAd(Activity activity) {
        if (readyAds == 0) {
            return NendAdInterstitialShowResult.AD_LOAD_INCOMPLETE;
        }
        readyAds--;
        return NendAdInterstitialShowResult.AD_SHOW_SUCCESS;
    }
}
