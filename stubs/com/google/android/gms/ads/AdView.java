// Stand-in for AdMob's AdView (com.google.android.gms.ads): a plain FrameLayout of the asked AdSize;
// loadAd reports loaded (or failed, without an ad unit id) to the registered AdListener on the main
// looper. Nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density + 0.5f));
        setMinimumHeight((int) (size.height * density + 0.5f));
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Ignores the request and its network extras, which AdMob sends along with the ad request.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "no ad unit id"));
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
