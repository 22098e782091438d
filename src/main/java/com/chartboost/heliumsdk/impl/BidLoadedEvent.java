/*
 * Carries a partner's load result: the ad identifier, an optional view and an optional error.
 * PartnerRegistry posts it on the event bus for bids that are not pre-caching, after cancelling
 * their load timeout.
 */
package com.chartboost.heliumsdk.impl;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.AdIdentifier;

/**
 * Event notifying that an proxy has loaded an ad.
 */
public class BidLoadedEvent extends AdEvent {
    @Nullable
    public final View view;

    public BidLoadedEvent(@NonNull AdIdentifier identifier, @Nullable View view, @Nullable HeliumAdError error) {
        super(identifier, error);
        this.view = view;
    }
}
