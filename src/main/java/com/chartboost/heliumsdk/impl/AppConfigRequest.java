/*
 * Builds the GET request for the app configuration. The endpoint is the fixed config URL with the
 * SDK's app id appended as a path segment.
 */
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.HeliumSdk;

public class AppConfigRequest extends ApiRequest {
    public static final String appConfigUrl = String.format("%s://%s/%s/%s", "https", "rtb-service.example", "v2", "config/app");

    public AppConfigRequest(final ResponseListener responseListener) {
        super(responseListener, AppConfigRequest.appConfigUrl + "/" + HeliumSdk.getAppId(), "GET");
    }

    @Override
    public void addParams() {
        // No params to add for this request.
    }
}
