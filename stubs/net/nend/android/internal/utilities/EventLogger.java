// Stand-in for nend's EventLogger (net.nend.android.internal.utilities): writes each event to the debug log.
package net.nend.android.internal.utilities;

import android.util.Log;

public final class EventLogger {

    private EventLogger() {
    }

    public static void log(String event, Object value) {
        Log.d("nend", event + ": " + value);
    }
}
