// Stand-in for Mintegral's MBBannerView (com.mbridge.msdk.out): a plain FrameLayout of the asked
// BannerSize; load reports loaded (or failed, without an ad unit id) to the registered listener on the
// main looper; release is kept. Nothing is fetched.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private String unitId;
    private BannerAdListener listener;
    private boolean released;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String unitId, String placementId) {
        this.unitId = unitId;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density + 0.5f));
        setMinimumHeight((int) (size.height * density + 0.5f));
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    /**
     * Ignored here; the real view reloads the banner on this interval.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (released || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(unitId)) {
                listener.onLoadFailed(new MBridgeIds(), "no unit id");
            } else {
                listener.onLoadSuccessed(new MBridgeIds());
            }
        });
    }

    public void release() {
        released = true;
        listener = null;
    }

    public boolean isReleased() {
        return released;
    }
}
