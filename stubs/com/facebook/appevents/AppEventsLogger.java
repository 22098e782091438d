// Stand-in for Facebook's app events logger (com.facebook.appevents.AppEventsLogger): records every event logged in
// this process (name and a copy of its parameters); getLoggedEvents reads them back. Nothing is sent anywhere.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    private static final List<Pair<String, Bundle>> LOGGED = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (LOGGED) {
            LOGGED.add(Pair.create(eventName, parameters == null ? null : new Bundle(parameters)));
        }
    }

    /** The events logged so far, oldest first, as (name, parameters) pairs. */
    public static List<Pair<String, Bundle>> getLoggedEvents() {
        synchronized (LOGGED) {
            return new ArrayList<>(LOGGED);
        }
    }
}
