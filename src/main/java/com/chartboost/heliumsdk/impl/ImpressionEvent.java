package com.chartboost.heliumsdk.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.AdIdentifier;

import org.json.JSONObject;

/**
 * Holds data about an impression event notification.
 */
public class ImpressionEvent extends AdEvent {

    /**
     * The data for this event, may be null.
     */
    @Nullable
    public JSONObject data;

    // ---- Constructor
    public ImpressionEvent(@NonNull AdIdentifier identifier, @Nullable JSONObject data, @Nullable HeliumAdError error) {
        // The data is stored as given and may be null.
        super(identifier, error);
        this.data = data;
    }
}
