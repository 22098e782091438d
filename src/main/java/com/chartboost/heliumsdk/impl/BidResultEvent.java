package com.chartboost.heliumsdk.impl;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.AdIdentifier;

/**
 * Event carrying an optional ad view for a given ad identifier.
 */
public class BidResultEvent extends AdEvent {
    /**
     * Null when no view was passed; the error may also be null, so callers check each field on its
     * own.
     */
    @Nullable
    public final View view;

    public BidResultEvent(@NonNull AdIdentifier identifier, @Nullable View view, @Nullable HeliumAdError error) {
        super(identifier, error);
        this.view = view;
    }
}
