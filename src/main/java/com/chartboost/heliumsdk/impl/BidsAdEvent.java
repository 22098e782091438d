/*
 * Event carrying the bids of an auction along with the placement identifier and an optional error.
 * BidRequester posts it after both successful and failed bid requests.
 */
package com.chartboost.heliumsdk.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.AdIdentifier;
import com.chartboost.heliumsdk.domain.Bids;

public class BidsAdEvent extends AdEvent {

    @NonNull
    public final Bids bids;

    public BidsAdEvent(@NonNull AdIdentifier adIdentifier, @NonNull Bids bids, @Nullable HeliumAdError error) {
        super(adIdentifier, error);
        this.bids = bids;
    }
}
