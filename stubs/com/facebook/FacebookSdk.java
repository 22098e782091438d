// Stand-in for Facebook's FacebookSdk (com.facebook): the switches only record their state; nothing is sent
// anywhere.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;
    private static volatile boolean autoInitEnabled;
    private static volatile boolean autoLogAppEventsEnabled;
    private static volatile boolean advertiserIDCollectionEnabled;
    private static volatile boolean fullyInitialized;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void setAutoInitEnabled(boolean enabled) {
        // This stub only keeps the flag in memory; Facebook's SDK saves it in its user settings
        // and runs fullyInitialize when the flag is enabled.
        autoInitEnabled = enabled;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIDCollectionEnabled = enabled;
    }

    /** Takes effect once sdkInitialize has run. */
    public static synchronized void fullyInitialize() {
        if (applicationContext != null) {
            fullyInitialized = true;
        }
    }
}
