// Stand-in for AnyThink's ATNative (com.anythink.nativead.api): the native ad loader for a placement; a request
// makes a new ad and reports loaded to its listener on the main looper, and getNativeAd hands that ad out once.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class ATNative {
    private final Context context;
    private final ATNativeNetworkListener listener;
    private NativeAd loadedAd;

    /**
     * This stub drops the placement id, while the SDK requests ads for it.
     */
    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        // The size extras serve template ads; the project's self-rendered ads take their container's size.
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadedAd = new NativeAd(context);
                if (listener != null) {
                    listener.onNativeAdLoaded();
                }
            }
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = loadedAd;
        loadedAd = null;
        return ad;
    }
}
