package com.chartboost.heliumsdk.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.AdIdentifier;

/**
 * Base class for the ad events sent by partner proxies to notify the Helium SDK of ad activity.
 */
public abstract class AdEvent {

    /**
     * Set once for the event; the error stays null on success.
     */
    @NonNull
    public final AdIdentifier identifier;
    @Nullable
    public final HeliumAdError error;

    /**
     * Every ad event carries the identifier of the ad it concerns and an optional error.
     */
    public AdEvent(@NonNull AdIdentifier identifier, @Nullable HeliumAdError error) {
        this.identifier = identifier;
        this.error = error;
    }
}
