// Stand-in for the mediation SDK's public interstitial ad: a placement and the app's listener.
package com.chartboost.heliumsdk.ad;

import com.chartboost.heliumsdk.domain.Keywords;

public class HeliumInterstitialAd implements HeliumAd {
    private final String placementName;
    public final HeliumAdListener heliumInterstitialAdListener;
    private final Keywords keywords = new Keywords();

    public HeliumInterstitialAd(String placementName, HeliumAdListener listener) {
        this.placementName = placementName;
        this.heliumInterstitialAdListener = listener;
    }

    public int getAdType() {
        return 0;
    }

    public String getPlacementName() {
        return placementName;
    }

    public Keywords getKeywords() {
        return keywords;
    }
}
