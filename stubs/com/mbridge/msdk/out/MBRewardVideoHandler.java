// Stand-in for Mintegral's MBRewardVideoHandler (com.mbridge.msdk.out): load reports loaded (or failed,
// without an ad unit id or while the device is offline) and show reports shown then closed with a
// completed view (the reward), or a show failure when nothing is loaded, all to the registered listener
// on the main looper. Nothing is fetched.
package com.mbridge.msdk.out;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MBRewardVideoHandler {
    private final Context context;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean loaded;

    public MBRewardVideoHandler(Context context, String unitId, String placementId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        post(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (TextUtils.isEmpty(unitId) || network == null || !network.isConnected()) {
                listener.onVideoLoadFail(new MBridgeIds(), "no unit id or no network");
                return;
            }
            loaded = true;
            listener.onLoadSuccess(new MBridgeIds());
            listener.onVideoLoadSuccess(new MBridgeIds());
        });
    }

    public void show(String rewardId) {
        if (!loaded) {
            post(() -> listener.onShowFail(new MBridgeIds(), "no ad loaded"));
            return;
        }
        loaded = false;
        post(() -> listener.onAdShow(new MBridgeIds()));
        // Closes straight after showing, reward granted; the real ad closes only when the user
        // dismisses it.
        post(() -> listener.onAdClose(new MBridgeIds(), new RewardInfo(true)));
    }

    private void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                callback.run();
            }
        });
    }
}
