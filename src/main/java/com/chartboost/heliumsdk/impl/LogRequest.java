/*
 * Builds a POST body for a log event. The top level holds the app id, auction id and a timestamp,
 * and a nested "log" object holds the logging level, SDK version, latency data, source, action and
 * partner details. When an error is given, its code and message are added too.
 */
package com.chartboost.heliumsdk.impl;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.utils.LogController;

import org.json.JSONObject;

public class LogRequest extends ApiRequest {
    public static final String LOG_URL = String.format(
            "%s://%s/%s/%s",
            "https",
            "api.example", "v2",
            "event/logs"
    );

    public final String auctionId;
    public final String source;
    public final String action;
    public final String partner;
    public final String partnerVersion;
    public final HeliumAdError error;

    public LogRequest(ResponseListener listener, String auctionId, String source, String action, String partner, String partnerVersion, HeliumAdError error) {
        super(listener, LOG_URL, "POST");
        this.auctionId = auctionId;
        this.source = source;
        this.action = action;
        this.partner = partner;
        this.partnerVersion = partnerVersion;
        this.error = error;
    }

    @Override
    public void buildBody() {
        // A null app id or auction id is swapped for an empty string rather than passed on as
        // null.
        putValue(body, "app_id", HeliumSdk.getAppId() == null ? "" : HeliumSdk.getAppId());
        putValue(body, "auction_id", auctionId == null ? "" : auctionId);
        // Integer division turns milliseconds into whole seconds, so 12345 ms becomes 12.
        putValue(body, "timestamp", System.currentTimeMillis() / 1000);

        JSONObject logData = new JSONObject();
        putValue(logData, "logging_level", LogController.level);
        putValue(logData, "helium_version", HeliumSdk.getVersion() != null ? HeliumSdk.getVersion() : "");
        // Built from the shared static latency map when the body is made; it holds whatever the
        // last bidder info update left there, and is left out while there is none.
        putValue(logData, "latency_measurements", PartnerRegistry.latencyMeasurements == null ? null : new JSONObject(PartnerRegistry.latencyMeasurements));
        putValue(logData, "source", source);
        putValue(logData, "action", action);
        putValue(logData, "partner", partner);
        putValue(logData, "partner_version", partnerVersion);

        // Error fields go in only when an error exists; updateBidderInfo, for example, logs with a
        // null error, so its entry has no error keys.
        if (error != null) {
            putValue(logData, "error_code", error.code);
            putValue(logData, "error_message", error.message);
        }

        putValue(body, "log", logData);
    }
}
