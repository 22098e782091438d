// Stand-in for nend's ErrorLogger (net.nend.android.internal.utilities): writes errors to the warning log.
package net.nend.android.internal.utilities;

import android.util.Log;

public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(String message) {
        Log.w("nend", message);
    }

    public static void log(ResultCode code, Throwable error) {
        Log.w("nend", code.name(), error);
    }
}
