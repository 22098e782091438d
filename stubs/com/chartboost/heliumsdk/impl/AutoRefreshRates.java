// Stand-in for the mediation SDK's banner refresh rates: seconds between refreshes, by placement.
package com.chartboost.heliumsdk.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AutoRefreshRates {
    public static final Map<String, Integer> rates = new ConcurrentHashMap<>();

    public static void setRate(String placementName, int seconds) {
        rates.put(placementName, seconds);
    }
}
