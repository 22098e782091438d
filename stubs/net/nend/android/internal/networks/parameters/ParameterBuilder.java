// Stand-in for nend's ParameterBuilder (net.nend.android.internal.networks.parameters): holds a request's session
// id; the ad's video and images are not downloaded, so caching keeps the ad as served.
package net.nend.android.internal.networks.parameters;

import android.content.Context;

import net.nend.android.internal.models.video.VideoAd;

public class ParameterBuilder {

    private static ParameterBuilder instance;

    private String sessionId;

    public static synchronized ParameterBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new ParameterBuilder();
        }
        return instance;
    }

    public static void store(VideoAd ad) {
        // Nothing is cached, so there is nothing to keep.
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCacheDirectory(String path) {
        // Nothing is cached, so there is no directory to use.
    }

    public <T extends VideoAd> T cacheVideo(T ad, Context context) {
        return ad;
    }

    public <T extends VideoAd> T cacheImages(T ad, Context context) {
        return ad;
    }
}
