// Stand-in for Mintegral's MBNewInterstitialHandler (com.mbridge.msdk.newinterstitial.out): load reports
// loaded (or failed, without an ad unit id) and show reports shown then closed, or a show failure when
// nothing is loaded, all to the registered listener on the main looper. Nothing is fetched.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler {
    private final String unitId;
    private NewInterstitialListener listener;
    private boolean loaded;

    public MBNewInterstitialHandler(Context context, String unitId, String placementId) {
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onResourceLoadFail(new MBridgeIds(), "no unit id");
                return;
            }
            loaded = true;
            listener.onLoadCampaignSuccess(new MBridgeIds());
            listener.onResourceLoadSuccess(new MBridgeIds());
        });
    }

    public void show() {
        if (!loaded) {
            post(() -> listener.onShowFail(new MBridgeIds(), "no ad loaded"));
            return;
        }
        loaded = false;
        post(() -> listener.onAdShow(new MBridgeIds()));
        // Closes straight after showing; the real ad closes only when the user dismisses it.
        post(() -> listener.onAdClose(new MBridgeIds(), new RewardInfo(false)));
    }

    private void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                callback.run();
            }
        });
    }
}
