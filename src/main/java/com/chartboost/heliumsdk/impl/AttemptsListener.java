/*
 * Response listener for event requests that keeps an EventReporter. Its success and failure
 * callbacks get the request plus either the parsed JSON reply or a ResponseError.
 */
package com.chartboost.heliumsdk.impl;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class AttemptsListener implements ApiRequest.ResponseListener {

    public final EventReporter reporter;

    public AttemptsListener(EventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onSuccess(@NonNull ApiRequest request, @NonNull JSONObject data) {

    }

    @Override
    public void onFailure(@NonNull ApiRequest request, @NonNull ResponseError error) {
    }
}
