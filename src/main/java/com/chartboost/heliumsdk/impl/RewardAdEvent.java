package com.chartboost.heliumsdk.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.AdIdentifier;
import com.chartboost.heliumsdk.domain.Bid;

/**
 * Event notifying that an ad has been awarded from a given partner placement.
 */
public class RewardAdEvent extends AdEvent {

    /**
     * The name of the reward to be granted to the user.
     */
    @NonNull
    public final String rewardName;

    /**
     * The bid corresponding to the rewarded ad awarded.
     */
    @NonNull
    public final Bid bid;

    // ---- Constructor
    public RewardAdEvent(@NonNull AdIdentifier identifier, @NonNull String rewardName, @NonNull Bid bid, @Nullable HeliumAdError error) {
        // The reward name and bid are stored alongside the identifier and error.
        super(identifier, error);
        this.rewardName = rewardName;
        this.bid = bid;
    }
}
