// Stand-in for AnyThink's ATRewardVideoAd (com.anythink.rewardvideo.api): a load reports loaded and makes the ad
// ready; a show of a ready ad reports play start, play end, the reward, then closed. Callbacks go to the listener
// on the main looper.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

import java.util.Map;

public class ATRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private boolean ready = false;

    /**
     * The placement id is dropped in this stub, while the SDK loads ads for that placement.
     */
    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        // The extras (the user id) only matter to a server, and nothing is sent here.
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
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
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayStart(info);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayEnd(info);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReward(info);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdClosed(info);
                }
            }
        });
    }
}
