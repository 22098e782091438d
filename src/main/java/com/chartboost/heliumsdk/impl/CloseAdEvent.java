package com.chartboost.heliumsdk.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.AdIdentifier;

/**
 * Event notifying that an ad has been closed from a given partner placement.
 */
public class CloseAdEvent extends AdEvent {

    // ---- Constructor
    public CloseAdEvent(@NonNull AdIdentifier identifier, @Nullable HeliumAdError error) {
        // Only passes the identifier and error through to AdEvent.
        super(identifier, error);
    }
}
