// Stand-in for nend's VideoAd (net.nend.android.internal.models.video): a served video ad, its video's URL (empty
// for a still-image ad) and the directory it is cached in.
package net.nend.android.internal.models.video;

import net.nend.android.internal.models.AdResponse;

public abstract class VideoAd implements AdResponse {

    public final String videoUrl;
    public String cacheDirectoryPath;

    protected VideoAd(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
