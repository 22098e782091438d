// Stand-in for the mediation SDK's device info: the label of this app run, set on first use.
package com.chartboost.heliumsdk.impl;

public class SDKDeviceInfoHelper {
    public static String appInstanceLabel;
}
