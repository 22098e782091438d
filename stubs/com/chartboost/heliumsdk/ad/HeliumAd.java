// Stand-in for the mediation SDK's public ad: what the ad manager reads of an ad the app made.
package com.chartboost.heliumsdk.ad;

import com.chartboost.heliumsdk.domain.Keywords;

public interface HeliumAd {
    /** 0 interstitial, 1 rewarded, 2 banner. */
    int getAdType();

    String getPlacementName();

    Keywords getKeywords();
}
