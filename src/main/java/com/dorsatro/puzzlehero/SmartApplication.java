package com.dorsatro.puzzlehero;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * The game's Application. The managers reach the app and the activity in front through it.
 */
public class SmartApplication extends Application
        implements Application.ActivityLifecycleCallbacks, Configuration.Provider {

    private static final String TAG = "SmartApplication";

    /**
     * Set in onCreate. Null before the Application is created.
     */
    private static SmartApplication _instance;

    private Activity _activity;

    public static SmartApplication getInstance() {
        return _instance;
    }

    /**
     * The activity in front, or null when none is.
     */
    public Activity getActivity() {
        return _activity;
    }

    /**
     * The layer above the engine's view that the ad managers put their views in: the content
     * frame of the activity in front, or null when none is.
     */
    public ViewGroup getAdsLayout() {
        return _activity != null ? (ViewGroup) _activity.findViewById(android.R.id.content) : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _instance = this;
        // Registered in onCreate, so every activity, the launcher included, is tracked from its
        // creation.
        registerActivityLifecycleCallbacks(this);
        Log.i(TAG, "started " + getPackageName());
    }

    /**
     * The work manager starts on demand, on its first use, with this configuration.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // The default settings. Starting the work manager on demand needs this Provider.
        return new Configuration.Builder().build();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Both creation and resume take the activity, so the kept one is whichever was most
        // recently created or resumed.
        _activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        _activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the activity being destroyed is the one kept. A newer activity's
        // reference survives the destruction of an older one.
        if (_activity == activity)
            _activity = null;
    }
}
