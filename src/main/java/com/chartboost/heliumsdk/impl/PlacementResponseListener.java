/*
 * Feeds placement configuration into PlacementManager. On success it parses the fresh response; on
 * failure it parses the last saved response from preferences. Both paths parse while holding the
 * monitor of the object returned by getBids.
 */
package com.chartboost.heliumsdk.impl;

import androidx.annotation.NonNull;

import com.chartboost.heliumsdk.utils.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of {@link ApiRequest.ResponseListener} to listen to callbacks from a placement configuration request.
 */
public class PlacementResponseListener implements ApiRequest.ResponseListener {

    public final PlacementManager placementManager;

    public PlacementResponseListener(PlacementManager placementManager) {
        this.placementManager = placementManager;
    }

    @Override
    public void onSuccess(@NonNull ApiRequest apiRequest, @NonNull JSONObject response) {
        synchronized (placementManager.getBids()) {
            PlacementManager.parseConfig(placementManager, response);
        }
    }

    @Override
    public void onFailure(@NonNull ApiRequest apiRequest, @NonNull ResponseError error) {
        // Falls back to the last saved config from shared prefs.
        String jsonBody = placementManager.getPreferences().getString("HELIUM_PLACEMENTS_IDENTIFIER", null);

        // Without a saved response, parseConfig is not called and only the failure is logged.
        if (jsonBody != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonBody);
                // The fallback is parsed under the bids lock, as in onSuccess.
                synchronized (placementManager.getBids()) {
                    PlacementManager.parseConfig(placementManager, jsonObject);
                }
                LogController.e("Failed to retrieve placement config but last known good config was found");
            } catch (JSONException err) {
                // Saved text that is not valid JSON is logged the same way as the case where
                // nothing was saved.
                LogController.e("Failed to retrieve placement config and no last known good found. Error : " + error.message);
            }
        } else {
            LogController.e("Failed to retrieve placement config and no last known good found. Error : " + error.message);
        }
    }
}
