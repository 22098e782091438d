// Stand-in for the fluct SDK's rewarded video (jp.lorlevik.fluctsdk.LorlevikRewardedVideo): one instance per
// app id and unit id; a load reports loaded, a show reports opened, started, reward and closed. A test's own
// call to setTestLoadFailures makes the next loads fail.
package jp.lorlevik.fluctsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Nothing is played on screen in this stub: the stored activity and settings are never read, and
 * show reports opened, started, reward and closed back to back in one main-looper task, whereas a
 * real rewarded video reports closing only after the viewer dismisses it.
 */
public class LorlevikRewardedVideo {

    public interface Listener {
        void onLoaded(String appID, String reuseID);

        void onFailedToLoad(String appID, String reuseID, LorlevikErrorCode errorCode);

        void onOpened(String appID, String reuseID);

        void onStarted(String appID, String reuseID);

        void onShouldReward(String appID, String reuseID);

        void onClosed(String appID, String reuseID);

        void onFailedToPlay(String appID, String reuseID, LorlevikErrorCode errorCode);
    }

    private static final Map<String, LorlevikRewardedVideo> instances = new HashMap<>();
    private static int failingLoads;

    private final String appId;
    private final String unitId;
    private Activity activity;
    private LorlevikRewardedVideoSettings settings;
    private Listener listener;
    private boolean loaded;

    private LorlevikRewardedVideo(String appId, String unitId) {
        this.appId = appId;
        this.unitId = unitId;
    }

    /** The same app id and unit id give the same instance, now tied to the given activity and settings. */
    public static LorlevikRewardedVideo getInstance(String appId, String unitId, Activity activity,
                                                    LorlevikRewardedVideoSettings settings) {
        String key = appId + "/" + unitId;
        LorlevikRewardedVideo video = instances.get(key);
        if (video == null) {
            video = new LorlevikRewardedVideo(appId, unitId);
            instances.put(key, video);
        }
        video.activity = activity;
        video.settings = settings;
        return video;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Test switch: the next count loads fail. */
    public static void setTestLoadFailures(int count) {
        failingLoads = count;
    }

    public void loadAd() {
        final boolean fail = failingLoads > 0;
        if (fail) {
            failingLoads--;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    loaded = false;
                    if (listener != null) {
                        listener.onFailedToLoad(appId, unitId, LorlevikErrorCode.NO_ADS);
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onLoaded(appId, unitId);
                }
            }
        });
    }

    public void show() {
        post(new Runnable() {
            @Override
            public void run() {
                Listener l = listener;
                if (!loaded) {
                    if (l != null) {
                        l.onFailedToPlay(appId, unitId, LorlevikErrorCode.NOT_READY);
                    }
                    return;
                }
                loaded = false;
                if (l != null) {
                    l.onOpened(appId, unitId);
                    l.onStarted(appId, unitId);
                    l.onShouldReward(appId, unitId);
                    l.onClosed(appId, unitId);
                }
            }
        });
    }
}
