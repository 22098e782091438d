// Stand-in for the mediation SDK's ad listeners: what the ad manager tells the app about its ads.
package com.chartboost.heliumsdk.ad;

import java.util.HashMap;

public interface HeliumAdListener {
    void didCache(String placementName, HeliumAdError error);

    void didShow(String placementName, HeliumAdError error);

    void didClick(String placementName, HeliumAdError error);

    void didClose(String placementName, HeliumAdError error);

    void didReceiveWinningBid(String placementName, HashMap<String, String> bidInfo);

    void didReceiveReward(String placementName, String reward);
}
