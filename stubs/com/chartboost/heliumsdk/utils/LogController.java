// Stand-in for the mediation SDK's logger: writes to the device log, and sends error logs to the log endpoint.
package com.chartboost.heliumsdk.utils;

import android.util.Log;

import com.chartboost.heliumsdk.ad.HeliumAdError;
import com.chartboost.heliumsdk.impl.LogRequest;

public class LogController {
    private static final String TAG = "Helium";
    public static int level;

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    /** Sends one error log (LogRequest) off the calling thread; its answer is not awaited. */
    public static void logErrorToServer(String auctionId, String source, String action, String partner,
                                        String partnerVersion, HeliumAdError error) {
        new Thread(new LogRequest(null, auctionId, source, action, partner, partnerVersion, error)).start();
    }
}
