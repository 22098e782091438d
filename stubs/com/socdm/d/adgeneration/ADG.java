// Stand-in for Ad Generation's ad view (com.socdm.d.adgeneration.ADG): a plain FrameLayout that, once started,
// loads one ad and reports it to its ADGListener (as an ADGNativeAd when parts responses are asked for).
package com.socdm.d.adgeneration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.socdm.d.adgeneration.nativead.ADGNativeAd;

public class ADG extends FrameLayout {

    /** Ad frame sizes; FREE takes the size given to setSize, in dp. */
    public enum AdFrameSize {
        FREE;

        private int width;
        private int height;

        public AdFrameSize setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
    }

    /**
     * The real ADG uses the location id, frame size and scale for its ad request; here they are
     * only stored.
     */
    private String locationId;
    private ADGListener listener;
    private int frameWidth;
    private int frameHeight;
    private double adScale = 1.0;
    private boolean reloadWithVisibilityChanged = true;
    private boolean usePartsResponse;
    private boolean informationIconViewDefault = true;
    private boolean testMode;
    private boolean started;
    private boolean loading;
    private View removeOnReload;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    public void setAdFrameSize(AdFrameSize size) {
        frameWidth = size.width;
        frameHeight = size.height;
    }

    public void setAdScale(double scale) {
        adScale = scale;
    }

    public void setReloadWithVisibilityChanged(boolean reload) {
        reloadWithVisibilityChanged = reload;
    }

    public void setUsePartsResponse(boolean use) {
        usePartsResponse = use;
    }

    public void setInformationIconViewDefault(boolean show) {
        informationIconViewDefault = show;
    }

    public void setEnableTestMode(boolean enabled) {
        testMode = enabled;
    }

    /** The view handed here is taken out of its parent when the next ad loads. */
    public void setAutomaticallyRemoveOnReload(View view) {
        removeOnReload = view;
    }

    /** Starts loading unless a load is already under way. */
    public void start() {
        started = true;
        if (loading) {
            return;
        }
        loading = true;
        // Never reports onFailedToReceiveAd, unlike the real ADG, which calls it when no ad comes
        // back.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (!started) {
                    return;
                }
                if (removeOnReload != null) {
                    if (removeOnReload.getParent() instanceof ViewGroup) {
                        ((ViewGroup) removeOnReload.getParent()).removeView(removeOnReload);
                    }
                    removeOnReload = null;
                }
                if (listener == null) {
                    return;
                }
                if (usePartsResponse) {
                    listener.onReceiveAd(new ADGNativeAd(listener));
                } else {
                    listener.onReceiveAd();
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public void pause() {
        started = false;
    }
}
