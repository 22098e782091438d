// Stand-in for the mediation SDK's ad cache: the ads being loaded, ready or shown, by identifier.
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.domain.Ad;
import com.chartboost.heliumsdk.domain.AdIdentifier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCache {
    public final Map<AdIdentifier, Ad> ads = new ConcurrentHashMap<>();

    public Ad getAd(AdIdentifier identifier) {
        return ads.get(identifier);
    }

    public void removeAd(AdIdentifier identifier) {
        ads.remove(identifier);
    }

    public void setAdState(AdIdentifier identifier, int state) {
        Ad ad = ads.get(identifier);
        if (ad != null) {
            ad.state = state;
        }
    }
}
