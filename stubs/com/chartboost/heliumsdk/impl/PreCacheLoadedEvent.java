// Stand-in for the mediation SDK's event that a pre-caching bid (a batch's line item) loaded or failed.
package com.chartboost.heliumsdk.impl;

import android.view.View;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.domain.Bid;

public class PreCacheLoadedEvent {
    public final Bid placement;
    public final HeliumAdError error;
    public final View view;

    public PreCacheLoadedEvent(Bid placement, HeliumAdError error, View view) {
        this.placement = placement;
        this.error = error;
        this.view = view;
    }
}
