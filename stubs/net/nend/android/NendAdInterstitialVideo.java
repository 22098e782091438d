// Stand-in for nend's NendAdInterstitialVideo (net.nend.android): an interstitial video ad for a spot, with a
// fallback full board.
package net.nend.android;

import android.content.Context;

public class NendAdInterstitialVideo extends NendAdVideo {

    public NendAdInterstitialVideo(Context context, int spotId, String apiKey) {
    }

    public void addFallbackFullboard(int spotId, String apiKey) {
        // A video always loads here, so the fallback board is never needed.
    }
}
