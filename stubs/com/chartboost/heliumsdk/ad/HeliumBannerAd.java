// Stand-in for the mediation SDK's public banner ad: the frame the partner's banner view goes in.
package com.chartboost.heliumsdk.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.chartboost.heliumsdk.domain.Keywords;

public class HeliumBannerAd extends FrameLayout implements HeliumAd {
    public enum Size { STANDARD, MEDIUM, LEADERBOARD }

    private final String placementName;
    private final Size size;
    public final HeliumAdListener heliumBannerAdListener;
    /** Set while the banner refreshes itself, so its failures don't reach the listener. */
    public boolean shouldSuppressListeners;
    private final Keywords keywords = new Keywords();

    public HeliumBannerAd(Context context, String placementName, Size size, HeliumAdListener listener) {
        super(context);
        this.placementName = placementName;
        this.size = size;
        this.heliumBannerAdListener = listener;
    }

    public int getAdType() {
        return 2;
    }

    public String getPlacementName() {
        return placementName;
    }

    public Size getSize() {
        return size;
    }

    public Keywords getKeywords() {
        return keywords;
    }
}
