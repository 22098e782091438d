// Stand-in for the mediation SDK's handler of event answers: logs what the endpoint answered.
package com.chartboost.heliumsdk.impl;

import androidx.annotation.NonNull;

import com.chartboost.heliumsdk.utils.LogController;

import org.json.JSONObject;

public class AdLoadListener implements ApiRequest.ResponseListener {
    public final AdManager manager;

    public AdLoadListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(@NonNull ApiRequest request, @NonNull JSONObject response) {
        LogController.d(request.url + " sent");
    }

    @Override
    public void onFailure(@NonNull ApiRequest request, @NonNull ResponseError error) {
        LogController.w(request.url + " failed: " + error.message);
    }
}
