// Stand-in for the mediation SDK's public entry point: the app's id, signature and test mode, as the app set them.
package com.chartboost.heliumsdk;

public class HeliumSdk {
    public static String appId;
    public static String appSignature;
    public static String version;
    public static int testMode;

    public static String getAppId() {
        return appId;
    }

    public static String getAppSignature() {
        return appSignature;
    }

    public static String getVersion() {
        return version;
    }

    public static int getTestMode() {
        return testMode;
    }
}
