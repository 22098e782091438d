// Stand-in for the mediation SDK's public rewarded ad: a placement, the app's listener and its custom data.
package com.chartboost.heliumsdk.ad;

import com.chartboost.heliumsdk.domain.Keywords;

public class HeliumRewardedAd implements HeliumAd {
    private final String placementName;
    public final HeliumAdListener heliumRewardedAdListener;
    public String customData;
    private final Keywords keywords = new Keywords();

    public HeliumRewardedAd(String placementName, HeliumAdListener listener) {
        this.placementName = placementName;
        this.heliumRewardedAdListener = listener;
    }

    public int getAdType() {
        return 1;
    }

    public String getPlacementName() {
        return placementName;
    }

    public Keywords getKeywords() {
        return keywords;
    }
}
