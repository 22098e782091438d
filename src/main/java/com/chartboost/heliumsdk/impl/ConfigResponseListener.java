/*
 * Receives the app config response, parses it through ConfigLoader and reports the outcome to
 * InitController. A successful parse also saves the raw response in the controller's preferences.
 */
package com.chartboost.heliumsdk.impl;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.chartboost.heliumsdk.utils.LogController;

import org.json.JSONObject;

/**
 * Implementation of {@link ApiRequest.ResponseListener} to listen to callbacks from a configuration request.
 */
public class ConfigResponseListener implements ApiRequest.ResponseListener {

    public final InitController initController;

    public ConfigResponseListener(@NonNull final InitController initController) {
        this.initController = initController;
    }

    @Override
    public void onSuccess(@NonNull ApiRequest apiRequest, @NonNull JSONObject response) {
        ConfigLoader.parseConfig(response.toString());
        // configError is the static field set by the parseConfig call just above, so it reflects
        // this response.
        if (ConfigLoader.configError == null) {
            SharedPreferences.Editor editor = initController.prefs.edit();
            editor.putString("HELIUM_CONFIG_IDENTIFIER", response.toString());
            editor.apply();
        } else {
            LogController.e("Invalid Config from server");
        }
        // Called on both branches; completeInit ignores the call once an earlier call has
        // succeeded.
        initController.completeInit(ConfigLoader.configError);
    }

    @Override
    public void onFailure(@NonNull ApiRequest apiRequest, @NonNull ResponseError error) {
        // The failure message is wrapped so that completeInit receives a non-null error.
        Error configError = new Error("Config failure: " + error.message);
        initController.completeInit(configError);
        LogController.e("Failed to retrieve config from server: " + error.message);
    }
}
