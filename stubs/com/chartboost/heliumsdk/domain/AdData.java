// Stand-in for the mediation SDK's load data: what a partner proxy is given with a bid to load.
package com.chartboost.heliumsdk.domain;

import com.chartboost.heliumsdk.ad.HeliumBannerAd;

import java.util.HashMap;

public class AdData {
    public final int adType;

    public AdData(HeliumBannerAd.Size size, int adType, String placementName, String adm, String loadRequestId,
                  HashMap<String, Object> extras) {
        this.adType = adType;
    }
}
