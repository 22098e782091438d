// Stand-in for AnyThink's ATSDK (com.anythink.core.api): SDK start, channel and GDPR settings; the GDPR level
// given is kept.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static int gdprUploadDataLevel;

    public static void init(Context context, String appId, String appKey) {
    }

    public static void setChannel(String channel) {
    }

    public static void setSubChannel(String subChannel) {
    }

    public static void setGDPRUploadDataLevel(Context context, int level) {
        gdprUploadDataLevel = level;
    }
}
