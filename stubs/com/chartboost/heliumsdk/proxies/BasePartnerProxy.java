// Stand-in for the mediation SDK's partner proxy (the adapter to one partner's ad SDK); no partner SDK is run.
package com.chartboost.heliumsdk.proxies;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.AdData;
import com.chartboost.heliumsdk.domain.AdIdentifier;
import com.chartboost.heliumsdk.domain.Bid;
import com.chartboost.heliumsdk.domain.PreBidSettings;
import com.chartboost.heliumsdk.impl.PartnerRegistry;
import com.chartboost.heliumsdk.impl.PlacementConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Setup completes, a load reports loaded and a show reports shown, then the reward for rewarded ads, then closed
 * (banners stay), each on the main looper through the registry's listener. Banner loads give a plain view.
 */
public class BasePartnerProxy {

    /** How a proxy reports to the registry. */
    public interface PartnerProxyListener {
        void onPartnerProxyLoadedAd(Bid bid, View view, HeliumAdError error);

        void onPartnerProxyShowedAd(AdIdentifier identifier, HeliumAdError error);

        void onPartnerProxyClosedAd(AdIdentifier identifier, HeliumAdError error);

        void onPartnerProxyRewarded(AdIdentifier identifier, String rewardName, Bid bid, HeliumAdError error);

        void onPartnerProxyClickedAd(AdIdentifier identifier, HeliumAdError error);

        void onPartnerProxyRecordedImpression(AdIdentifier identifier, JSONObject data, HeliumAdError error);

        void onPartnerProxySetupComplete(PlacementConfig identifier, HeliumAdError error);
    }

    public final PlacementConfig partner;
    public final Set<Integer> validAdTypes = new HashSet<>(Arrays.asList(0, 1, 2));
    /** 1 while setting up, 2 set up, 3 failed. */
    public int initializationStatus;
    public String initializationMessage;
    public long startUpTime;
    public int gdpr;
    public boolean userConsent;
    public boolean ccpa;
    public boolean coppa;
    /** The pre-bids asked of this partner. */
    public final List<PreBidSettings> preBids = Collections.synchronizedList(new ArrayList<>());
    private final Set<Bid> loaded = Collections.synchronizedSet(new HashSet<>());
    private final Context context;
    private final PartnerProxyListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public BasePartnerProxy(Context context, PlacementConfig partner, PartnerProxyListener listener) {
        this.context = context;
        this.partner = partner;
        this.listener = listener;
    }

    public boolean isReady() {
        return initializationStatus == 2;
    }

    public void setGDPR(int gdpr) {
        this.gdpr = gdpr;
    }

    public void setUserConsent(boolean userConsent) {
        this.userConsent = userConsent;
    }

    public void setCCPA(boolean ccpa) {
        this.ccpa = ccpa;
    }

    public void setCOPPA(boolean coppa) {
        this.coppa = coppa;
    }

    public void setUp() {
        initializationStatus = 1;
        main.post(() -> listener.onPartnerProxySetupComplete(partner, null));
    }

    public void updateBidderInfo(AdIdentifier identifier, HashMap<String, Long> latencies,
                                 PartnerRegistry.BidderInfoCallback callback) {
        latencies.put(partner.name, startUpTime / 1000000L);
        callback.onComplete();
    }

    public void preBid(PreBidSettings settings) {
        preBids.add(settings);
    }

    public void load(Bid bid, AdData data) {
        main.post(() -> {
            loaded.add(bid);
            listener.onPartnerProxyLoadedAd(bid, data.adType == 2 ? new View(context) : null, null);
        });
    }

    public boolean readyToShow(Bid bid) {
        return loaded.contains(bid);
    }

    public void show(Bid bid) {
        main.post(() -> {
            loaded.remove(bid);
            listener.onPartnerProxyShowedAd(bid.adIdentifier, null);
            if (bid.adIdentifier.adType == 1) {
                listener.onPartnerProxyRewarded(bid.adIdentifier, "reward", bid, null);
            }
            if (bid.adIdentifier.adType != 2) {
                listener.onPartnerProxyClosedAd(bid.adIdentifier, null);
            }
        });
    }

    /** The partner placement of a bid, from the bid's "partner_placement". */
    public String extractPartnerPlacementName(String bidResponse) {
        return field(bidResponse, "partner_placement");
    }

    static String field(String json, String name) {
        try {
            return new JSONObject(json).optString(name);
        } catch (Exception e) {
            return "";
        }
    }
}
