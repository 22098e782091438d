// Stand-in for nend's InterstitialVideoAd (net.nend.android.internal.models.video): an interstitial video ad read
// from the ad API's JSON answer, or the full board that a failed load fell back to.
package net.nend.android.internal.models.video;

import net.nend.android.NendAdFullBoard;

import org.json.JSONObject;

public class InterstitialVideoAd extends VideoAd {

    public final NendAdFullBoard fullBoard;

    private InterstitialVideoAd(String videoUrl, NendAdFullBoard fullBoard) {
        super(videoUrl);
        this.fullBoard = fullBoard;
    }

    public static InterstitialVideoAd create(JSONObject json) {
        return new InterstitialVideoAd(json.optString("videoUrl"), null);
    }

    public static InterstitialVideoAd create(NendAdFullBoard fullBoard) {
        return new InterstitialVideoAd(null, fullBoard);
    }
}
