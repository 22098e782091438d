/*
 * Parses the app configuration response into static settings that other classes read directly,
 * such as the bid-sorting flag. parseConfig resets placements and configError and reads the
 * numeric and boolean settings into locals. It then decrypts the partners_hash field with a key
 * taken from the app signature and turns the result into one PlacementConfig per placement name.
 * The finally block copies the locals into the static fields whatever happens, so a parse that
 * fails partway still publishes the values read before the failure.
 */
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.utils.CryptoUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the app configuration parsed from the config response.
 */
public class ConfigLoader {

    /**
     * These hold defaults until a config is parsed; every parseConfig call overwrites all of them,
     * even when parsing fails.
     */
    public static int cacheTimeout = 20;
    public static int startTimeout = 20;
    public static long prebidFetchTimeout = 5;
    public static int nonProgBatchTimeout = 20;
    public static int loggingLevel;
    public static Boolean shouldNotifyLoads = true;
    public static Boolean shouldSortBids = true;
    public static String country = "UNKNOWN";
    public static String internalTestId;

    public static ArrayList<PlacementConfig> placements;
    /**
     * Null after a successful parse; holds an error when the app signature is missing or any
     * parsing step throws.
     */
    public static Error configError;
    public static String pendingConfigId;

    /**
     * Parses the config response. The settings are always stored when parsing ends; values that
     * could not be read keep their defaults.
     *
     * @param jsonBody response body for config request
     */
    public static void parseConfig(String jsonBody) {
        placements = new ArrayList<>();
        configError = null;

        // The locals start at the same defaults, so a missing key or an early exit stores the
        // default rather than the previous config's value.
        int cacheTimeout = 20;
        int startTimeout = 20;
        int nonProgBatchTimeout = 20;
        int loggingLevel = 0;
        long prebidFetchTimeout = 5;
        boolean shouldSortBids = true;
        boolean shouldNotifyLoads = true;
        String country = "UNKNOWN";
        String internalTestId = null;

        try {
            JSONObject config = new JSONObject(jsonBody);
            cacheTimeout = config.optInt("cache_timeout", 20);
            startTimeout = config.optInt("start_timeout", 20);
            nonProgBatchTimeout = config.optInt("non_prog_batch_timeout", 20);
            loggingLevel = config.optInt("logging_level", 0);
            long googleBiddingTimeout = config.optInt("google_bidding_timeout", 15);
            prebidFetchTimeout = config.optInt("prebid_fetch_timeout", 5);

            boolean cacheMediatedPlacements = config.optBoolean("cache_mediated_placements", false);
            shouldSortBids = config.optBoolean("should_sort_bids", true);

            shouldNotifyLoads = config.optBoolean("should_notify_loads", true);
            country = config.optString("country");
            internalTestId = config.optString("internal_test_id");
            // Returning here still runs the finally block, so the plain settings read above are
            // stored while placements stay empty.
            if (HeliumSdk.getAppSignature() == null) {
                configError = new Error("App Signature missing");
                return;
            }
            String encryptedPlacements = config.getString("partners_hash");
            String initializationVector = config.getString("iv");
            // The key is the first 32 characters of the app signature; a shorter signature makes
            // substring throw, and the catch turns that into an invalid-config error.
            String secretKey = HeliumSdk.getAppSignature().substring(0, 32);
            String decryptedJsonBody = CryptoUtils.decrypt(secretKey, encryptedPlacements, initializationVector);
            JSONObject placementsJSONObject = new JSONObject(decryptedJsonBody);

            JSONArray placementJsonKeys = placementsJSONObject.names();
            if (placementJsonKeys != null) {
                // Each top-level key is a placement name whose object maps integration names to
                // partner placement names; for example, a key holding two entries yields one
                // PlacementConfig with a two-entry map.
                for (int i = 0; i < placementJsonKeys.length(); i++) {
                    String heliumPlacementName = placementJsonKeys.getString(i);
                    JSONObject heliumPlacement = placementsJSONObject.getJSONObject(heliumPlacementName);
                    JSONArray heliumPlacementJsonKeys = heliumPlacement.names();
                    HashMap<String, String> partnerPlacements = new HashMap<>();
                    if (heliumPlacementJsonKeys != null) {
                        for (int j = 0; j < heliumPlacementJsonKeys.length(); j++) {
                            String integrationName = heliumPlacementJsonKeys.getString(j);
                            String nativePlacementName = heliumPlacement.getString(integrationName);
                            partnerPlacements.put(integrationName, nativePlacementName);
                        }
                    }
                    final PlacementConfig placement = new PlacementConfig(heliumPlacementName, partnerPlacements);
                    placements.add(placement);
                }
            }
        } catch (Exception exception) {
            configError = new Error("Invalid Config Response");
        } finally {
            ConfigLoader.cacheTimeout = cacheTimeout;
            ConfigLoader.startTimeout = startTimeout;
            ConfigLoader.nonProgBatchTimeout = nonProgBatchTimeout;
            ConfigLoader.loggingLevel = loggingLevel;
            ConfigLoader.prebidFetchTimeout = prebidFetchTimeout;
            ConfigLoader.shouldSortBids = shouldSortBids;
            ConfigLoader.shouldNotifyLoads = shouldNotifyLoads;
            ConfigLoader.country = country;
            ConfigLoader.internalTestId = internalTestId;
        }
    }
}
