// Stand-in for the mediation SDK's event that partner setup is over (by the chartboost proxy or the setup timeout).
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.ad.HeliumAdError;

public class SetupCompleteEvent {
    public final HeliumAdError error;
    /** The partner whose setup ended it; null after the timeout. */
    public final PlacementConfig partner;
    /** False while some partner is still setting up. */
    public final boolean complete;

    public SetupCompleteEvent(HeliumAdError error, PlacementConfig partner, boolean complete) {
        this.error = error;
        this.partner = partner;
        this.complete = complete;
    }
}
