// Stand-in for i-mobile's SDK entry point (jp.co.imobile.sdkads.android.ImobileSdkAd): full-screen spots that
// load on start, show then close, and report through each spot's ImobileSdkAdListener.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class ImobileSdkAd {

    private static final class Spot {
        final String publisherId;
        final String mediaId;
        ImobileSdkAdListener listener;
        boolean started;
        boolean loading;
        boolean ready;

        Spot(String publisherId, String mediaId) {
            this.publisherId = publisherId;
            this.mediaId = mediaId;
        }
    }

    private static final Map<String, Spot> spots = new HashMap<>();
    private static boolean testMode;

    private ImobileSdkAd() {
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId,
                                              String spotId) {
        if (!spots.containsKey(spotId)) {
            spots.put(spotId, new Spot(publisherId, mediaId));
        }
    }

    public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
        Spot spot = spots.get(spotId);
        if (spot != null) {
            spot.listener = listener;
        }
    }

    /** Starts the spot: it loads an ad unless one is loaded or loading. */
    public static void start(String spotId) {
        Spot spot = spots.get(spotId);
        if (spot == null) {
            return;
        }
        spot.started = true;
        load(spotId, spot);
    }

    public static void stop(String spotId) {
        Spot spot = spots.get(spotId);
        if (spot != null) {
            spot.started = false;
        }
    }

    private static void load(final String spotId, final Spot spot) {
        if (spot.ready || spot.loading) {
            return;
        }
        spot.loading = true;
        post(new Runnable() {
            @Override
            public void run() {
                spot.loading = false;
                // A spot stopped or released before the load finished reports nothing.
                if (!spot.started || spots.get(spotId) != spot) {
                    return;
                }
                // Every load succeeds here; the real SDK can fail and call onFailed.
                spot.ready = true;
                if (spot.listener != null) {
                    spot.listener.onAdReadyCompleted();
                }
            }
        });
    }

    /** Shows the loaded ad; a started spot then loads its next ad. */
    public static void showAd(Activity activity, final String spotId) {
        final Spot spot = spots.get(spotId);
        if (spot == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                ImobileSdkAdListener listener = spot.listener;
                if (!spot.ready) {
                    if (listener != null) {
                        listener.onFailed(FailNotificationReason.AD_NOT_READY);
                    }
                    return;
                }
                spot.ready = false;
                if (listener != null) {
                    // Show and close are reported back to back with nothing on screen; the real
                    // SDK reports the close only once the user dismisses the ad.
                    listener.onAdShowCompleted();
                    listener.onAdCloseCompleted();
                }
                if (spot.started && spots.get(spotId) == spot) {
                    load(spotId, spot);
                }
            }
        });
    }

    /** Releases every spot, as the SDK does when the activity goes away. */
    public static void activityDestory() {
        spots.clear();
    }
}
