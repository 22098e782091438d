// Stand-in for the mediation SDK's rewarded callback builder: fills the server's URL and body templates.
package com.chartboost.heliumsdk.impl;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The macros: %%TIMESTAMP%%, %%CUSTOM_DATA%%, %%AD_REVENUE%%, %%CPM_PRICE%%, %%NETWORK_NAME%%.
 */
public class RewardCallbackBuilder {
    /** The callback bodies sent. */
    public static final RewardTracker rewardTracker = new RewardTracker();

    private final Map<String, String> values = new LinkedHashMap<>();

    public RewardCallbackBuilder(long timestamp, String customData, double adRevenue, double cpmPrice, String partnerName) {
        values.put("%%TIMESTAMP%%", String.valueOf(timestamp));
        values.put("%%CUSTOM_DATA%%", customData == null ? "" : customData);
        values.put("%%AD_REVENUE%%", String.valueOf(adRevenue));
        values.put("%%CPM_PRICE%%", String.valueOf(cpmPrice));
        values.put("%%NETWORK_NAME%%", partnerName);
    }

    public String fillMacros(String template, boolean urlEncode) {
        for (Map.Entry<String, String> value : values.entrySet()) {
            template = template.replace(value.getKey(),
                    urlEncode ? URLEncoder.encode(value.getValue(), StandardCharsets.UTF_8) : value.getValue());
        }
        return template;
    }

    public static class RewardTracker {
        public final List<JSONObject> bodies = Collections.synchronizedList(new ArrayList<>());

        public void track(JSONObject body) {
            bodies.add(body);
        }
    }
}
