// Stand-in for AnyThink's ATInterstitial (com.anythink.interstitial.api): a load reports loaded and makes the ad
// ready, or reports a load failure while the device is offline; a show of a ready ad reports shown, then closed,
// or, after a test's own call to setTestVideoErrors, shown, then a video error. Callbacks go to the listener on
// the main looper.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private ATInterstitialListener listener;
    private boolean ready = false;
    private static int failingVideos;

    /**
     * The placement id is dropped in this stub, while the SDK loads ads for that placement.
     */
    public ATInterstitial(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    if (listener != null) {
                        listener.onInterstitialAdLoadFail(new AdError());
                    }
                    return;
                }
                ready = true;
                if (listener != null) {
                    listener.onInterstitialAdLoaded();
                }
            }
        });
    }

    /** Test switch: the next count shows fail to play their video. */
    public static void setTestVideoErrors(int count) {
        failingVideos = count;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo();
        final boolean videoError = failingVideos > 0;
        if (videoError) {
            failingVideos--;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdShow(info);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && videoError) {
                    listener.onInterstitialAdVideoError(new AdError());
                } else if (listener != null) {
                    listener.onInterstitialAdClose(info);
                }
            }
        });
    }
}
