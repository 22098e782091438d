// Stand-in for AnyThink's ATBannerView (com.anythink.banner.api): a plain FrameLayout, sized by the layout
// params the caller gives it; a load reports loaded to its listener on the main looper.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        // The view takes its size from the layout params the caller sets.
    }

    /**
     * Always succeeds. AnyThink fetches an ad, which can fail.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerLoaded();
                }
            }
        });
    }
}
