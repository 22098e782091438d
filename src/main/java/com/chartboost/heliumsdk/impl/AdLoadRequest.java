/*
 * Reports an ad load outcome by POSTing a JSON body with the placement name, ad type, load id and
 * status to the ad load endpoint. The endpoint URL is assembled once, when the class loads, from
 * its scheme, host, version and path parts.
 */
package com.chartboost.heliumsdk.impl;

public class AdLoadRequest extends ApiRequest {
    public static final String ADLOAD_URL = String.format(
            "%s://%s/%s/%s",
            "https",
            "api.example", "v2",
            "event/adload"
    );

    public final String placementName;
    public final String adType;
    public final String loadId;
    public final String status;

    public AdLoadRequest(String placementName, String adType, String loadId, String status, ResponseListener listener) {
        super(listener, ADLOAD_URL, "POST");
        this.placementName = placementName;
        this.adType = adType;
        this.loadId = loadId;
        this.status = status;
    }

    /**
     * Runs against the body that ApiRequest owns, writing the four constructor fields under
     * snake_case keys through the shared putValue helper.
     */
    @Override
    public void buildBody() {
        putValue(body, "placement_name", placementName);
        putValue(body, "ad_type", adType);
        putValue(body, "load_id", loadId);
        putValue(body, "status", status);
    }
}
