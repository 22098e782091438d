/*
 * Settles bid loading for ad placements by reacting to bid-load events on the default EventBus.
 * Pending Bids are kept per AdIdentifier in pendingBids. A successful load removes the placement's
 * entry and posts a BidResultEvent with the loaded view. A failed load moves to the placement's
 * next bid through loadNextBid, which hands the bid to the partner registry; when no bid is left,
 * the entry is dropped and a BidResultEvent with an error is posted. The instance registers with
 * the bus in its constructor and unregisters in finalize.
 */
package com.chartboost.heliumsdk.impl;

import androidx.annotation.NonNull;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.AdIdentifier;
import com.chartboost.heliumsdk.domain.Bid;
import com.chartboost.heliumsdk.domain.Bids;
import com.chartboost.heliumsdk.utils.LogController;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BidManager {

    @NonNull
    public final PartnerRegistry partnerRegistry;

    @NonNull
    public final HashMap<AdIdentifier, Bids> pendingBids;

    /*
    ==================================================
    Constructor
     */

    public BidManager( @NonNull PartnerRegistry partnerRegistry,
                       @NonNull TaskExecutor executor) {
        this.partnerRegistry = partnerRegistry;
        this.pendingBids = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    /*
    ==================================================
    Event Bus
    ==================================================
     */

    @Subscribe
    public void onBidLoadedEvent( @NonNull BidLoadedEvent bidLoadedEvent) {
        // Read before any branch so the failure path can tell a placement whose bids are still
        // pending from one that was never added.
        Bids bids = pendingBids.get(bidLoadedEvent.identifier);
        HeliumAdError error = null;
        if(bidLoadedEvent.error == null && !pendingBids.isEmpty()) {
            if(pendingBids.containsKey(bidLoadedEvent.identifier)) {
                pendingBids.remove(bidLoadedEvent.identifier);
                EventBus.getDefault().post(new BidResultEvent(bidLoadedEvent.identifier, bidLoadedEvent.view, null));
            }
        }
        else {
            LogController.d("Loading bid FAILED for Helium placement " + bidLoadedEvent.identifier);
            if(bids != null) {

                // Advances to the following bid so loadNextBid either loads it or, if none
                // remains, reports the failure.
                bids.incrementActiveBid();
                loadNextBid(bids);
            } else {
                // was never added, no bids were available from the get go
                if(!pendingBids.isEmpty()) {
                    pendingBids.remove(bidLoadedEvent.identifier);
                    error = new HeliumAdError("Error loading Bids - No Ad Found", 0);
                    EventBus.getDefault().post(new BidResultEvent(bidLoadedEvent.identifier, bidLoadedEvent.view, error));
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    public final void loadNextBid(@NonNull Bids bids) {
        Bid bid = bids.getActiveBid();
        if(bid == null) {
            pendingBids.remove(bids.adIdentifier);
            HeliumAdError error = new HeliumAdError("No partner was able to provide an ad for this placement", 0);
            EventBus.getDefault().post(new BidResultEvent(bids.adIdentifier, null,error));
        } else {
            LogController.d("Loading bid for " + bid.partnerName + " with placement name " + bid.partnerPlacementName + " on Helium placement " + bid.adIdentifier);
            partnerRegistry.load(bid);
        }
    }
}
