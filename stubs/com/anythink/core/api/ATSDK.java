// Stand-in for AnyThink's ATSDK (com.anythink.core.api): SDK start, channel and GDPR settings; the channels and
// the GDPR level given are kept.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static int gdprUploadDataLevel;
    private static String channel;
    private static String subChannel;

    /**
     * Does nothing here, whereas AnyThink starts its SDK.
     */
    public static void init(Context context, String appId, String appKey) {
    }

    public static void setChannel(String channel) {
        ATSDK.channel = channel;
    }

    public static void setSubChannel(String subChannel) {
        ATSDK.subChannel = subChannel;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getSubChannel() {
        return subChannel;
    }

    public static void setGDPRUploadDataLevel(Context context, int level) {
        gdprUploadDataLevel = level;
    }
}
