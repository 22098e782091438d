/*
 * Response listener for impression requests that keeps an EventReporter. Its callbacks receive the
 * request along with either the parsed JSON reply or a ResponseError.
 */
package com.chartboost.heliumsdk.impl;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ImpressionListener implements ApiRequest.ResponseListener {

    public final EventReporter reporter;

    public ImpressionListener(EventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onSuccess(@NonNull ApiRequest request, @NonNull JSONObject data) {

    }

    @Override
    public void onFailure(@NonNull ApiRequest request, @NonNull ResponseError error) {

    }
}
