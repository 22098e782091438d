// Stand-in for Mintegral's SDK entry point (com.mbridge.msdk.MBridgeSDK): builds the configuration map,
// takes init and records the consent status it is given. Nothing is fetched.
package com.mbridge.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    private int consentStatus;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
    }

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }
}
