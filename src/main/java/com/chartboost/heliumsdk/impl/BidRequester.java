/*
 * Starts an auction request for one placement and turns its outcome into a BidsAdEvent on the
 * default EventBus. requestBids takes a snapshot of the registry's non-null partner proxies, wraps
 * everything in a BidRequestTask and runs it through the executor; the listener it builds receives
 * the response. Both the success and the failure callbacks post an event carrying a newly built
 * Bids, so subscribers get bids in both cases and tell the outcomes apart by the error.
 */
package com.chartboost.heliumsdk.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.ad.HeliumBannerAd;
import com.chartboost.heliumsdk.domain.AdIdentifier;
import com.chartboost.heliumsdk.domain.Bids;
import com.chartboost.heliumsdk.domain.Keywords;
import com.chartboost.heliumsdk.proxies.BasePartnerProxy;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BidRequester {

    @NonNull
    public final TaskExecutor executor;

    @NonNull
    public final AuctionSettings auctionSettings;

    @NonNull
    public final PartnerRegistry partnerRegistry;

    @NonNull
    public final PlacementManager placementManager;

    /*
    ==================================================
    Constructor
    ==================================================
     */

    public BidRequester( @NonNull PartnerRegistry partnerRegistry,
                         @NonNull AuctionSettings auctionSettings,
                         @NonNull TaskExecutor executor,
                         @NonNull PlacementManager placementManager) {
        this.executor = executor;
        this.auctionSettings = auctionSettings;
        this.partnerRegistry = partnerRegistry;
        this.placementManager = placementManager;
    }

    public void requestBids( @NonNull Keywords keywords,
                             @NonNull AdIdentifier adIdentifier,
                             @Nullable String adName,
                             @Nullable HeliumBannerAd.Size size,
                             int requestType) {

        ApiRequest.ResponseListener responseListener = new ApiRequest.ResponseListener() {
            @Override
            public void onSuccess(@NonNull ApiRequest apiRequest, @NonNull JSONObject response) {
                // The sort flag is read when the response arrives, not when the request is made,
                // so a config parsed in between already applies.
                Bids bids = new Bids(partnerRegistry, adIdentifier, adName, size, response, ConfigLoader.shouldSortBids);
                EventBus.getDefault().post(new BidsAdEvent(adIdentifier, bids, bids.error));
            }

            @Override
            public void onFailure(@NonNull ApiRequest apiRequest, @NonNull ResponseError error) {
                // Built from an empty JSON object so the failure event still carries a Bids, as
                // BidsAdEvent requires a non-null one.
                Bids bids = new Bids(partnerRegistry, adIdentifier, adName, size, new JSONObject(), ConfigLoader.shouldSortBids);

                // Maps the request error code to a Helium error code.
                HeliumAdError heliumError;
                // Request codes 1, 2 and 3 become error codes 3, 5 and 2, and any other code
                // becomes 11; for example, a request failing with code 2 is reported with code 5.
                switch (error.code) {
                    case 1:
                        heliumError = new HeliumAdError(error.message, 3);
                        break;
                    case 2:
                        heliumError = new HeliumAdError(error.message, 5);
                        break;
                    case 3:
                        heliumError = new HeliumAdError(error.message, 2);
                        break;
                    default:
                        heliumError = new HeliumAdError(error.message, 11);
                        break;
                }
                EventBus.getDefault().post(new BidsAdEvent(adIdentifier, bids, heliumError));
            }
        };

        // Copies the proxies into a new list at call time, skipping null values, so the task gets
        // a fixed set even if the registry map changes afterwards.
        ArrayList<BasePartnerProxy> proxies = new ArrayList<>();
        for (Map.Entry<String, BasePartnerProxy> entry : partnerRegistry.proxies.entrySet()) {
            BasePartnerProxy proxy = partnerRegistry.proxies.get(entry.getKey());
            if (proxy != null) {
                proxies.add(proxy);
            }
        }
        BidRequestTask bidRequestTask = new BidRequestTask(keywords, adIdentifier, adName, size, requestType, responseListener, proxies, auctionSettings);
        executor.executor.execute(new TaskExecutor.ExecutorTask(bidRequestTask));
    }
}
