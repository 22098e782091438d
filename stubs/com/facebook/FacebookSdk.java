// Stand-in for Facebook's FacebookSdk (com.facebook), under the shortened names the project calls: L sdkInitialize,
// U setAutoInitEnabled, V setAutoLogAppEventsEnabled, W setAdvertiserIDCollectionEnabled, j fullyInitialize. The
// switches only record their state; nothing is sent anywhere.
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

    /** sdkInitialize. */
    public static synchronized void L(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** setAutoInitEnabled. */
    public static void U(boolean enabled) {
        autoInitEnabled = enabled;
    }

    /** setAutoLogAppEventsEnabled. */
    public static void V(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    /** setAdvertiserIDCollectionEnabled. */
    public static void W(boolean enabled) {
        advertiserIDCollectionEnabled = enabled;
    }

    /** fullyInitialize: takes effect once sdkInitialize has run. */
    public static synchronized void j() {
        if (applicationContext != null) {
            fullyInitialized = true;
        }
    }
}
