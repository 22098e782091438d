// Stand-in for nend's RewardedVideoAd (net.nend.android.internal.models.video): a rewarded video ad read from the
// ad API's JSON answer.
package net.nend.android.internal.models.video;

import org.json.JSONObject;

public class RewardedVideoAd extends VideoAd {

    private RewardedVideoAd(String videoUrl) {
        super(videoUrl);
    }

    public static RewardedVideoAd create(JSONObject json) {
        return new RewardedVideoAd(json.optString("videoUrl"));
    }
}
