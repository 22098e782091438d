/*
 * Builds the GET request for placement configuration, using the v3 placements URL with the SDK's
 * app id appended as the last path segment. It sends no parameters.
 */
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.HeliumSdk;

public class PlacementsConfigRequest extends ApiRequest {
    public static final String placementsUrl = String.format("%s://%s/%s/%s", "https", "rtb-service.example", "v3", "config/placements");

    public PlacementsConfigRequest(final ResponseListener responseListener) {
        super(responseListener, PlacementsConfigRequest.placementsUrl + "/" + HeliumSdk.getAppId(), "GET");
    }

    @Override
    public void addParams() {
        // No params to add for this request.
    }
}
