// Stand-in for the mediation SDK's Mintegral proxy: a partner proxy that also reads Mintegral's ad unit id.
package com.chartboost.heliumsdk.proxies;

import android.content.Context;

import com.chartboost.heliumsdk.impl.PlacementConfig;

public class MintegralProxy extends BasePartnerProxy {

    public MintegralProxy(Context context, PlacementConfig partner, PartnerProxyListener listener) {
        super(context, partner, listener);
    }

    /** The ad unit id of a bid, from the bid's "ad_unit_id". */
    public String extractPartnerAdUnitId(String bidResponse) {
        return field(bidResponse, "ad_unit_id");
    }
}
