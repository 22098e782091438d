/*
 * Builds the POST body that reports every partner load attempt for one placement batch. The top
 * level holds device, country, app and company fields plus the placement and its type name. An
 * "attempts" array follows, with one object per bid in the order the batch returns them.
 */
package com.chartboost.heliumsdk.impl;

import androidx.annotation.NonNull;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.domain.AdIdentifier;
import com.chartboost.heliumsdk.domain.ProxyBid;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttemptsRequest extends ApiRequest {
    public static final String ATTEMPTS_URL = String.format(
            "%s://%s/%s/%s",
            "https",
            "api.example", "v2",
            "event/attempts"
    );

    public final AdIdentifier identifier;
    public final PlacementManager.PlacementBatch batch;

    public AttemptsRequest(@NonNull PlacementManager.PlacementBatch batch, @NonNull ResponseListener listener) {
        super(listener, ATTEMPTS_URL, "POST");

        // The identifier is read from the batch once, here; buildBody later takes the placement
        // name and ad type from this copy.
        identifier = batch.getIdentifier();
        this.batch = batch;
    }

    @Override
    public void buildBody() {
        putValue(body, "ifa", getAdvertisingId());
        putValue(body, "country", ConfigLoader.country);
        putValue(body, "internal_test_id", ConfigLoader.internalTestId);
        putValue(body, "app_id", HeliumSdk.getAppId());
        putValue(body, "helium_placement", identifier.placementName);
        putValue(body, "company_id", ConfigLoader.pendingConfigId);

        // Turns the numeric ad type into the name the server expects: 0 gives interstitial, 1
        // rewarded and 2 banner. Any other value, such as 5, gives "unknown".
        switch (identifier.adType) {
            case 0:
                putValue(body, "placement_type", "interstitial");
                break;
            case 1:
                putValue(body, "placement_type", "rewarded");
                break;
            case 2:
                putValue(body, "placement_type", "banner");
                break;
            default:
                putValue(body, "placement_type", "unknown");
        }

        JSONArray attemptArray = new JSONArray();
        for (ProxyBid proxyBid : batch.getBids()) {
            JSONObject attemptData = new JSONObject();

            putValue(attemptData, "network_id", proxyBid.partnerName);
            putValue(attemptData, "partner_placement", proxyBid.partnerPlacementName);
            putValue(attemptData, "line_item_id", proxyBid.lineItemID);
            // The boolean load result is sent as a number, 1 for success and 0 for failure.
            putValue(attemptData, "code", proxyBid.loadSuccess ? 1 : 0);

            // A start time of 0 means the partner load never began, so 0 is sent. Otherwise end
            // minus start would be a raw clock value; with a real start of 1000 and end of 1450 it
            // sends 450 ms.
            if (proxyBid.loadTimePartnerStart == 0) {
                putValue(attemptData, "partner_load_time", 0);
            } else {
                putValue(attemptData, "partner_load_time", proxyBid.loadTimePartnerEnd - proxyBid.loadTimePartnerStart);
            }

            putValue(attemptData, "error", proxyBid.error);

            attemptArray.put(attemptData);
        }
        putValue(body, "attempts", attemptArray);
    }
}
